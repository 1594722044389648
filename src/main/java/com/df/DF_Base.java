/*
 * Builds and shows a confirmation dialog whose title, message, button texts, custom content view
 * and button visibility are stored on the fragment by its nested Builder before display.
 * onCreateView then pushes those values into the inflated views. By default the close icon and
 * left button dismiss the dialog. The right button sends requestParams through DataFromServer,
 * showing a progress fragment on the child fragment manager while the call runs. The outcome goes
 * to OnDfListener as true on success or false on failure, and only success dismisses the dialog.
 * Caller-supplied button listeners replace these default click actions.
 */
package com.df;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;

@SuppressLint("ValidFragment")
public class DF_Base extends DialogFragment {
    /**
     * These values are captured by the Builder before the views exist and applied in onCreateView;
     * a null or empty string leaves the layout's own text in place.
     */
    private String titleStr;
    private String infoMsg;
    private String txtLeftStr;
    private String txtRightStr;
    /**
     * Both buttons stay visible unless setBtnShow turns one or both off.
     */
    private boolean showLeft = true;
    private boolean showRight = true;
    private TextView txtTitle;
    private TextView txtInfo;
    private TextView txtLeft;
    private TextView txtright;
    private FrameLayout layoutInfo;
    private View viewInfo;
    /**
     * When set, these replace the default click action of the matching button, and they receive
     * the df reference, which the Builder points at this same instance.
     */
    private OnBaseDialogListener onClickListenerLeft;
    private OnBaseDialogListener onClickListenerRight;
    /**
     * This self reference is handed to OnDfListener from inside the anonymous request callback,
     * where this would mean the callback.
     */
    private DF_Base FDialog = this;
    /**
     * Sent by referOrder when the right button keeps its default action; it is set through
     * Builder.setRequestParams.
     */
    public RequestUrl requestParams;
    private DF_Base df;
    public Context mContext;
    /**
     * The child fragment manager makes the progress fragment belong to this dialog rather than to
     * the activity.
     */
    private FragmentManager fm;
    private DF_progress DFprogress;
    public OnDfListener onDfListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read here and not in the constructor because getActivity returns a value only
        // once the fragment is attached.
        mContext = getActivity();
        fm = getChildFragmentManager();
        // The style has to be set before the dialog is created, and that happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.stytle_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_base, container, true);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtInfo = (TextView) view.findViewById(R.id.txt_info);
        txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtright = (TextView) view.findViewById(R.id.txt_right);
        layoutInfo = (FrameLayout) view.findViewById(R.id.layout_info);
        // A touch that lands outside the R.id.layout area dismisses the dialog.
        canceledOnTouchOutside(view);
        view.findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any running progress fragment is stopped first, so it is not left showing after
                // the dialog closes.
                stopProgressDialog();
                dfCancle();
            }
        });
        // This default left action is replaced in setOnClickLeft when a left listener was
        // supplied.
        view.findViewById(R.id.txt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopProgressDialog();
                dfCancle();
            }
        });
        // The default right action submits the request, and setOnClickRight replaces it when a
        // right listener was supplied.
        txtright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referOrder();
            }
        });
        // The Builder values are applied only after the findViewById calls above, because each
        // setter writes into those views.
        setTitleStr(titleStr);
        setInfoStr(infoMsg);
        setOnClickLeft(txtLeftStr);
        setOnClickRight(txtRightStr);
        setShowBtn(showLeft, showRight);
        // A null content view keeps whatever layout_info already holds from the layout file.
        setLayoutInfo(viewInfo);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void dfCancle() {
        dismiss();
    }

    private void setTitleStr(String txt) {
        if (txt != null && !txt.isEmpty()) {
            txtTitle.setText(txt);
        }
    }

    private void setInfoStr(String txt) {
        if (txt != null && !txt.isEmpty()) {
            txtInfo.setText(txt);
        }
    }

    /**
     * The listener is registered only when one was given, so without it the dismiss action set in
     * onCreateView stays in effect.
     */
    private void setOnClickLeft(String txt) {
        if (txt != null && !txt.isEmpty()) {
            txtLeft.setText(txt);
        }
        if (onClickListenerLeft != null) {
            txtLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListenerLeft != null) {
                        onClickListenerLeft.onClick(df);
                    }
                }
            });
        }
    }

    private void setOnClickRight(String txt) {
        if (txt != null && !txt.isEmpty()) {
            txtright.setText(txt);
        }
        if (onClickListenerRight != null) {
            txtright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListenerRight != null) {
                        onClickListenerRight.onClick(df);
                    }
                }
            });
        }
    }

    private void setLayoutInfo(View view) {
        if (view != null) {
            // Clearing first leaves the custom view as the only child of layout_info.
            layoutInfo.removeAllViews();
            layoutInfo.addView(view);
        }
    }

    /**
     * GONE rather than INVISIBLE means a hidden button takes no space in the row.
     */
    private void setShowBtn(boolean showLeft, boolean showRight) {
        txtLeft.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        txtright.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    public void canceledOnTouchOutside(View view) {
        final View layout = view.findViewById(R.id.layout);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When StaticMethod.inRangeOfView reports the event as not inside layout, the
                // dialog is dismissed.
                boolean isdim = StaticMethod.inRangeOfView(layout, event);
                if (!isdim) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }

    public void startProgressDialog() {
        // Stopping first keeps at most one progress fragment attached, so repeated calls replace
        // it instead of stacking.
        stopProgressDialog();
        DFprogress = new DF_progress();
        DFprogress.show(fm, "DF_progress");
    }

    public void stopProgressDialog() {
        if (DFprogress != null) {
            DFprogress.dismiss();
            // Clearing the reference turns later stop calls into no-ops.
            DFprogress = null;
        }
    }

    public void setOnDfListener(OnDfListener listener) {
        this.onDfListener = listener;
    }

    public interface OnDfListener {
        void onDfListenerSure(DF_Base dialog, boolean isSure);
    }

    public interface OnBaseDialogListener {
        void onClick(DF_Base dialog);
    }

    private void referOrder() {
        startProgressDialog();
        // Disabling the right button blocks a second submit while the request is pending, and both
        // callbacks re-enable it.
        txtright.setEnabled(false);
        new DataFromServer().request(requestParams, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getInfo());
                txtright.setEnabled(true);
                stopProgressDialog();
                StaticMethod.showInfo(mContext, bean.getInfo());
                if (onDfListener != null) {
                    onDfListener.onDfListenerSure(FDialog, true);
                }
                // Only success closes the dialog; on failure it stays open with the right button
                // enabled again.
                dfCancle();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                txtright.setEnabled(true);
                stopProgressDialog();
                StaticMethod.showInfo(mContext, msg);
                if (onDfListener != null) {
                    onDfListener.onDfListenerSure(FDialog, false);
                }
            }
        });
    }

    public static class Builder {
        /**
         * One dialog instance is made per Builder, and every setter writes straight into it.
         */
        DF_Base df = new DF_Base();

        public Builder() {
            // Pointing the instance's df field at itself makes the custom button listeners receive
            // this dialog.
            df.df = df;
        }

        public Builder setTitle(String title) {
            df.titleStr = title;
            return this;
        }

        public Builder setInfo(String infoMsg) {
            df.infoMsg = infoMsg;
            return this;
        }

        public Builder setOnDfListener(OnDfListener onDfListener) {
            df.setOnDfListener(onDfListener);
            return this;
        }

        public Builder setClickLeft(String txt, OnBaseDialogListener onClickListener) {
            df.txtLeftStr = txt;
            df.onClickListenerLeft = onClickListener;
            return this;
        }

        public Builder setClickRight(String txt, OnBaseDialogListener onClickListener) {
            df.txtRightStr = txt;
            df.onClickListenerRight = onClickListener;
            return this;
        }

        public Builder setLayoutInfo(View view) {
            df.viewInfo = view;
            return this;
        }

        public Builder setBtnShow(boolean showLeft, boolean showRight) {
            df.showLeft = showLeft;
            df.showRight = showRight;
            return this;
        }

        public Builder setRequestParams(RequestUrl requestUrl) {
            df.requestParams = requestUrl;
            return this;
        }

        /**
         * Calling this again returns the same configured instance, not a new dialog.
         */
        public DF_Base builder() {
            return df;
        }

    }
}
