/*
 * Base binder that stores the host given to bind in a public field and clears it on unbind.
 */
package sdk.core.view.base.common.fragment;

public abstract class BaseBinder<T extends FragmentContracts.Host> implements FragmentContracts.Binder<T> {
    public T host;

    @Override
    public void bind(T host) {
        this.host = host;
    }

    @Override
    public void unbind() {
        this.host = null;
    }

}
