package sdk.internal.core.ui.view.dialog.dislike;

// Overlay dislike dialog host interface
public interface DislikeHost
{
    // Callback type
    public interface HostListener{

        /**
         * DislikeDialog passes itself here on every window focus change.
         */
        void onResult(Object userData);
    }

    // Subscribe for result
    abstract void setListener(DislikeHost.HostListener aListener);
}
