/*
 * A page fragment that shows an image taken from its arguments. newInstance stores the picture and
 * link in a Bundle, which survives re-creation, and onCreateView reads them back. A purely numeric
 * pic is used as a drawable resource id, and anything else goes to ImageHelper.load. When link is
 * "tomain", tapping the image stores the launcher flag, opens MainActivity and finishes the host
 * activity.
 */
package com.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.pelvonex.common.utils.IntentUtil;
import com.zenmeno.Activity_launcher;

/**
 * 广告/引导页的一页：pic 为图片地址或数字资源 id；link 为 "tomain" 时点击进入主页（引导只显示一次）
 */
public class F_pic extends Fragment {

    private static final String KEY_pic = "pic";
    private static final String KEY_link = "link";

    public static F_pic newInstance(String pic, String link) {
        F_pic fragment = new F_pic();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_pic, pic);
        bundle.putString(KEY_link, link);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_pic, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        String pic = getArguments().getString(KEY_pic);
        final String link = getArguments().getString(KEY_link);
        // The emptiness test sends a null or empty pic to ImageHelper.load rather than to
        // parseInt. A digit string beyond int range would make parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(pic) && TextUtils.isDigitsOnly(pic)) {
            img.setImageResource(Integer.parseInt(pic));
        } else {
            ImageHelper.load(getActivity(), pic, img);
        }
        // Comparing from the literal also handles a null link, which leaves the image without a
        // click action.
        if ("tomain".equals(link)) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes true under Activity_launcher.KEY_launcher_first before leaving the
                    // page.
                    SharePreferenceUtil.putBoolean(Activity_launcher.KEY_launcher_first, true);
                    IntentUtil.startActivity(getActivity(), MainActivity.class);
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
