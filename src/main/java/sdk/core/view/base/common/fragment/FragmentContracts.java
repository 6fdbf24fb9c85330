/*
 * Contract pairing a marker host type with a binder that binds and unbinds it.
 */
package sdk.core.view.base.common.fragment;

/**
 * Host与Binder之间的绑定契约
 */
public interface FragmentContracts {

    interface Host{

    }

    interface Binder<T extends Host>{

        void bind(T host);

        void unbind();
    }
}
