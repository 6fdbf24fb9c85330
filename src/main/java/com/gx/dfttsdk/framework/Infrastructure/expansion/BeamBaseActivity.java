/*
 * A base activity that joins the shared activity list, builds its overlay helper and drives its
 * presenter. presenter and expansion are set only in onCreate, so no getter may be used before it.
 * All six expansion getters return the same helper. The presenter hears of resume after the
 * activity resumes, and of pause before it pauses.
 */
package com.gx.dfttsdk.framework.Infrastructure.expansion;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.activity.ActivityExpansion;
import com.gx.dfttsdk.framework.utils.AppManager;

/**
 * Activity with the presenter its RequiresPresenter names (created in onCreate and told of
 * resume, pause and destroy) and one overlay expansion under several names.
 */
public abstract class BeamBaseActivity<T extends Presenter> extends AppCompatActivity {

    private T presenter;
    private ActivityExpansion expansion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // A null container makes the helper look up the content view each time it shows an
        // overlay.
        expansion = new ActivityExpansion(this, null);
        // create runs the presenter's create hooks immediately, so content set after
        // super.onCreate does not exist yet when the hooks run.
        presenter = Presenter.create(this, savedInstanceState);
    }

    public T getPresenter() {
        return presenter;
    }

    /**
     * The cast is unchecked, so a wrong type argument fails with ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    public ActivityExpansion getExpansion() {
        return expansion;
    }

    public ActivityExpansion getExpansionHelper() {
        return expansion;
    }

    public ActivityExpansion getExpansionManager() {
        return expansion;
    }

    public ActivityExpansion getViewExpansion() {
        return expansion;
    }

    public ActivityExpansion getExpansionDelegate() {
        return expansion;
    }

    public ActivityExpansion getExpansionView() {
        return expansion;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity leaves the list and before super, while
        // the activity is still usable.
        presenter.onDestroy();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
