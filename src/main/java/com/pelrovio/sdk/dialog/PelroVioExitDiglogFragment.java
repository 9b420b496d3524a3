/*
 * A title-less DialogFragment that confirms leaving the game and reports the choice through
 * PelrovioExitListener: 0 after the sure button, -1 when it closes any other way. Every close, the
 * sure button included, passes through onDismiss, so the mIsSure flag tells the two paths apart.
 * onStart sizes the window from the screen size.
 */
package com.pelrovio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.hyz.pelrovio_mid_sdk.R;

/**
 * 退出游戏的dialog
 */
@SuppressLint("ValidFragment")
public class PelroVioExitDiglogFragment extends DialogFragment {
    private PelrovioExitListener mExitListener;
    /**
     * Set only by the sure button; onDismiss reads it so it does not also report -1.
     */
    private boolean mIsSure = false;

    /**
     * onDismiss and the sure button call this listener without a null check, so it must be
     * non-null.
     */
    public PelroVioExitDiglogFragment(PelrovioExitListener mExitListener) {
        this.mExitListener = mExitListener;
    }

    public interface PelrovioExitListener{
        void exitSuccess(int status);
    }

    private Button mBtnExitSure,mBtnExitCancel;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Landscape gets half of each side and portrait gets 80% width by 30% height. Example:
            // 1920x1080 gives 960x540, while 1080x1920 gives 864x576. A square screen takes the
            // portrait branch.
            if (dm.widthPixels > dm.heightPixels) {
                dialog.getWindow().setLayout((int) (0.5 * dm.widthPixels), (int) (0.5 * dm.heightPixels));
            } else {
                dialog.getWindow().setLayout((int) (0.8 * dm.widthPixels), (int) (0.3 * dm.heightPixels));
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mIsSure) {
            mExitListener.exitSuccess(-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.pelrovio_exit_fragment, container);

        mBtnExitSure= view.findViewById(R.id.pelrovio_exit_sure);
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss(), so the onDismiss that follows skips the -1 report;
                // exitSuccess(0) is then called.
                mIsSure = true;
                dismiss();
                mExitListener.exitSuccess(0);

            }
        });

        mBtnExitCancel =view.findViewById( R.id.pelrovio_exit_cencal);
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -1 comes from onDismiss, as it does for a back press or an outside tap.
                dismiss();
            }
        });
        return view;
    }
}
