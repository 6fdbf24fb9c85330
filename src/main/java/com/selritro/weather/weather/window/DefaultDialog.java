/*
 * Shows a modal confirm/cancel dialog whose message text comes from the "title" argument, and
 * reports the user's choice to a DialogCallback. newInstance stores the callback on the fragment
 * and puts the text in the arguments bundle. onCreateView inflates the layout over a transparent
 * window background. onViewCreated fills in the text and wires both buttons to onClick, which
 * calls the matching callback and then dismisses the dialog.
 */
package com.selritro.weather.weather.window;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;

public class DefaultDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Held as a plain field, not in the arguments bundle, so it is set through newInstance.
     */
    private DialogCallback listener;

    public static DefaultDialog newInstance(String title, DialogCallback listener){
        DefaultDialog dialog  = new DefaultDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        dialog.setArguments(bundle);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.public_dialog_default, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Touches outside the dialog are ignored, which leaves the two buttons to close it.
        getDialog().setCanceledOnTouchOutside(false);
        String content = getArguments().getString("title");
        // A null or empty title keeps whatever text the layout itself defines.
        if(!TextUtils.isEmpty(content)){
            TextView textView = view.findViewById(R.id.public_tv_content);
            textView.setText(content);
        }
        view.findViewById(R.id.public_bt_cancle).setOnClickListener(this);
        view.findViewById(R.id.public_bt_confirm).setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        a_2.onClick(v);
        int id = v.getId();
        // When listener is null, neither branch calls dismiss, so pressing either button leaves
        // the dialog open.
        if(id == R.id.public_bt_cancle){
            if(listener!=null){
                listener.onCancel();
                dismiss();
            }
        }
        if(id == R.id.public_bt_confirm){
            if(listener!=null){
                listener.onConfirm();
                dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface DialogCallback{
        void onCancel();
        void onConfirm();
    }
}
