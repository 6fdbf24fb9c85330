/*
 * Fragment widget that creates its binder once the view is built, binds itself as the host, and
 * unbinds the binder on detach.
 */
package sdk.core.view.base.common.fragment;

/**
 * 对FragmentWidget进行加强，加入Binder，解耦逻辑
 */
public abstract class BoundFragmentWidget<P extends FragmentContracts.Binder> extends FragmentWidget implements FragmentContracts.Host {
    public P binder;

    @Override
    public void onDetach() {
        super.onDetach();
        // The binder is null when detach comes before attachBinder has run.
        if (null != binder) {
            binder.unbind();
        }
    }

    @Override
    public void attachBinder() {
        binder = createBinder();
        binder.bind(this);
    }

    public abstract P createBinder();

}
