/*
 * Lets the user pick images, shows them in a three-column grid that ends in an add tile, uploads
 * the local ones by HTTP PUT on a background thread, and then saves the returned addresses to the
 * profile or shop or hands them back to the caller. The pics list is the shared state. requestPics
 * puts existing server images at its front, onActivityResult adds local copies, and a delete
 * removes by position. refreshPics must follow each change so the adapter sees it. On upload,
 * entries starting with "http" are kept as they are and every other path is replaced by the
 * address the server returns. One failed file discards the whole result.
 */
package com.oss.upload;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.list.adapter.adapter.Adapter_Img_Del;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.net.OkHttpUtil;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.sd.CustomExce;
import com.sd.Enum_Dir;
import com.sd.SDCardUtils;
import com.utils.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传。KEY_type：2 头像，3 商品轮播图，4 商品封面，5 店铺图片，6 商品描述图；KEY_id 为商品 id。
 * 选好的图片存到图片服务器（PUT HOST/upload/文件名?type=&uid=&id=，返回图片地址；已有商品的图片由服务器直接挂上）。
 * 2、5 上传后保存到资料，3、4、6 把地址列表作为 "data" 返回；resultCode 都等于 KEY_type。
 */
public class Activity_pic_upload extends BaseActivity {

    /**
     * Request code passed by pickPic and checked in onActivityResult, so results from other
     * launches are ignored.
     */
    private static final int REQUEST_pick = 100;

    private CenterTitleToolbar toolbar;
    private TextView txtUpload;
    private Adapter_Img_Del adapter;

    /**
     * Picture category from KEY_type, 2 when the extra is missing. It picks the title, single or
     * multiple selection, which existing images are loaded, and what happens after upload.
     */
    private int type;
    /**
     * Goods id from KEY_id, 0 when missing. With 0 no goods images are fetched. It is also sent as
     * the id query parameter of every upload.
     */
    private int goodsId;
    /**
     * Set only for type 5, from the shop info response. It is sent back as the id to
     * Shop/shop_update.
     */
    private int shopId;
    /**
     * 图片地址或本地文件路径
     */
    private ArrayList<String> pics = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_pic_upload;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("KEY_type", 2);
        goodsId = getIntent().getIntExtra("KEY_id", 0);
        toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        txtUpload = (TextView) findViewById(R.id.txt_upload);
        initBar(toolbar, getTitleStr(), 0);

        // The adapter never gets pics itself, only the copy built by refreshPics with a trailing
        // "add" marker.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new Adapter_Img_Del(this);
        adapter.setOnPicListener(new Adapter_Img_Del.OnPicListener() {
            @Override
            public void onPicAdd() {
                pickPic();
            }

            @Override
            public void onItemPicDel(int position, String path) {
                // Removes by position. This relies on the adapter list matching pics index for
                // index, which holds because the marker is only appended after the real pictures.
                pics.remove(position);
                refreshPics();
            }

            @Override
            public void onItemPicClick(int position, String path) {
            }
        });
        recyclerView.setAdapter(adapter);
        // The first refresh shows only the add tile. Existing images appear later, when
        // requestPics answers.
        refreshPics();

        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Runs after the listeners are set, so a picture picked before the response arrives is
        // kept and the server images are inserted before it.
        requestPics();
    }

    /**
     * Unknown types fall back to the generic title.
     */
    private String getTitleStr() {
        switch (type) {
            case 2:
                return "上传头像";
            case 3:
                return "商品轮播图片";
            case 4:
                return "商品封面图";
            case 5:
                return "店铺图片";
            case 6:
                return "商品描述图片";
        }
        return "上传图片";
    }

    /**
     * Types 2 and 4 take one picture. This turns off multi-select in the picker and makes a new
     * pick replace the list.
     */
    private boolean isSingle() {
        return type == 2 || type == 4;
    }

    /**
     * For example, pics [a, b] gives the adapter [a, b, "add"].
     */
    private void refreshPics() {
        ArrayList<String> list = new ArrayList<>(pics);
        list.add("add");
        adapter.setDataList(list);
    }

    /**
     * 已有的图片：商品的轮播图/封面/描述图，店铺图片
     */
    private void requestPics() {
        // Type 5 loads the current user's shop. Types 3, 4 and 6 load the goods detail, but only
        // when goodsId is non-zero. Every other case returns without a request.
        final RequestUrl api;
        if (type == 5) {
            api = new RequestUrl("Member/get_shop_info");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("mid", MyApplication.getUid());
            api.addParam("shops", 1);
        } else if ((type == 3 || type == 4 || type == 6) && goodsId != 0) {
            api = new RequestUrl(RequestPath.PATH_goods_detail);
            api.addParam("id", goodsId);
            api.addParam("uid", MyApplication.getUid());
        } else {
            return;
        }
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                try {
                    JSONObject data = new JSONObject(bean.getData());
                    ArrayList<String> list = new ArrayList<>();
                    if (type == 5) {
                        shopId = data.optInt("id");
                        // The shop pic field is one comma-separated string and empty pieces are
                        // dropped, so "a,,b" gives [a, b] and an empty field gives nothing.
                        for (String pic : data.optString("pic").split(",")) {
                            if (!TextUtils.isEmpty(pic)) list.add(pic);
                        }
                    } else if (type == 4) {
                        if (!TextUtils.isEmpty(data.optString("img"))) list.add(data.optString("img"));
                    } else {
                        // Type 3 reads the "imgs" array and type 6 reads "desc_pic". A missing
                        // array adds nothing.
                        JSONArray array = data.optJSONArray(type == 3 ? "imgs" : "desc_pic");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                    }
                    // Inserted at index 0, so local files picked while the request was running
                    // stay after the server images.
                    pics.addAll(0, list);
                    refreshPics();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pickPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multi-select is requested only for types that allow several pictures.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !isSingle());
        startActivityForResult(intent, REQUEST_pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result without data.
        if (requestCode != REQUEST_pick || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-select result arrives as ClipData, while a single pick may come only through
        // getData, so both are checked.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // For single types only the first uri is kept, and every earlier picture is dropped,
        // including one loaded from the server. An empty result leaves pics alone.
        if (isSingle() && !uris.isEmpty()) {
            pics.clear();
            uris = new ArrayList<>(uris.subList(0, 1));
        }
        // The index i keeps file names distinct when several copies share the same millisecond. A
        // picture that cannot be copied shows a message and is skipped, while the rest are still
        // added.
        for (int i = 0; i < uris.size(); i++) {
            try {
                pics.add(copyToFile(uris.get(i), i));
            } catch (IOException | CustomExce e) {
                StaticMethod.showInfo(this, "读取图片失败");
            }
        }
        refreshPics();
    }

    /**
     * 选中的图片复制到 altetix/img 下
     */
    private String copyToFile(Uri uri, int index) throws IOException, CustomExce {
        // The extension comes from the content's MIME type, with jpg when it is unknown. For
        // example, image/png as the first pick gives pic_<millis>_0.png under the img directory.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(SDCardUtils.getDirFile(Enum_Dir.DIR_img),
                "pic_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        // openInputStream can return null. That case is turned into an IOException so the caller
        // treats it like a read failure.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no data: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
        // The absolute path is stored in pics. Because it does not start with http, upload later
        // treats it as a file to send.
        return file.getAbsolutePath();
    }

    private void upload() {
        if (pics.isEmpty()) {
            StaticMethod.showInfo(this, "请选择图片");
            return;
        }
        showProgressDf();
        // The button stays disabled until the worker thread reports back, so a second tap cannot
        // start a parallel upload.
        txtUpload.setEnabled(false);
        // A snapshot, so the worker thread never reads pics while the UI thread changes it.
        final ArrayList<String> paths = new ArrayList<>(pics);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<>();
                try {
                    for (String path : paths) {
                        // Uploads local paths one at a time in list order, so urls keeps the order
                        // of pics. Server addresses pass through unchanged.
                        urls.add(path.startsWith("http") ? path : uploadFile(new File(path)));
                    }
                } catch (IOException e) {
                    // One failed file empties urls, so the whole batch is reported as failed even
                    // if earlier files were sent.
                    urls.clear();
                }
                // Progress, button and callbacks are touched only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDf();
                        txtUpload.setEnabled(true);
                        if (urls.isEmpty()) {
                            StaticMethod.showInfo(Activity_pic_upload.this, "图片上传失败");
                        } else {
                            onUploaded(urls);
                        }
                    }
                });
            }
        }).start();
    }

    private String uploadFile(File file) throws IOException {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Request request = new Request.Builder()
                .url(AbstractApi.HOST + "/upload/" + file.getName() + "?type=" + type + "&uid=" + MyApplication.getUid() + "&id=" + goodsId)
                .put(RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file))
                .build();
        Response response = OkHttpUtil.execute(request);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("upload " + response.code());
            }
            return response.body().string().trim();
        } finally {
            response.close();
        }
    }

    private void onUploaded(final ArrayList<String> urls) {
        // pics now holds server addresses, so a retry after a failed save sends nothing again.
        pics.clear();
        pics.addAll(urls);
        refreshPics();
        RequestUrl api;
        // Type 2 saves the first address as the member avatar. Type 5 saves all addresses,
        // comma-joined, as the shop pictures.
        if (type == 2) {
            api = new RequestUrl("Member/update");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("pic", urls.get(0));
        } else if (type == 5) {
            api = new RequestUrl("Shop/shop_update");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("mid", MyApplication.getUid());
            api.addParam("id", shopId);
            api.addParam("shop", MyApplication.getUserType());
            api.addParam("pic", TextUtils.join(",", urls));
        } else {
            // Other types return the address list as "data", with resultCode equal to type, and
            // close without a server call.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("data", urls);
            setResult(type, intent);
            finish();
            return;
        }
        showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                closeProgressDf();
                StaticMethod.showInfo(Activity_pic_upload.this, "上传成功");
                // On success resultCode equals type, with no data. On failure the screen stays
                // open, shows the message and keeps the uploaded addresses for another try.
                setResult(type);
                finish();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                closeProgressDf();
                StaticMethod.showInfo(Activity_pic_upload.this, msg);
            }
        });
    }
}
