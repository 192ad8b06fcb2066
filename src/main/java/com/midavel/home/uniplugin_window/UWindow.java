/*
 * Exposes a show method that runs on the UI thread and opens a centered dialog built from the
 * layout and style in R, showing an image and a title. The open button sends isSuccess 1 and the
 * given url to the callback, then dismisses the dialog. The close button only dismisses it.
 */
package com.midavel.home.uniplugin_window;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UWindow extends WXSDKEngine.DestroyableModule {

  /**
   * 显示一个dialog
   * @param options
   * {
   *   type: 1,
   *   imgUrl:'图片链接',
   *   title: '标题',
   *   url: '链接',
   * }
   * @param jsCallback
   * 点击打开按钮时回调 isSuccess:1 和 url
   */
  @JSMethod(uiThread = true)
  public void show(JSONObject options, JSCallback jsCallback) {
    // A Dialog needs an Activity context; for any other context the call returns without showing
    // anything or invoking the callback.
    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      return;
    }
    Activity context = (Activity) mWXSDKInstance.getContext();
    // Only type 1 is handled. Any other type, or a missing one (which getIntValue reads as 0),
    // shows nothing.
    if(options.getIntValue("type") == 1){
      showGoodDialog(context, options, jsCallback);
    }
  }

  private void showGoodDialog(Activity activity,  JSONObject options, JSCallback jsCallback) {
    final Dialog dialog = new Dialog(activity, R.style.uWindowGoodDialogTheme);
    View contentView = View.inflate(activity, R.layout.uwindow_dialog_good, null);
    dialog.setContentView(contentView);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    // The dialog spans the full width and is as tall as its content.
    window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    String imgUrl = options.getString("imgUrl");
    String title = options.getString("title");
    final String url = options.getString("url");
    ImageView imageView = dialog.findViewById(R.id.img_good);
    // Glide first shows a thumbnail at 20% of the image size while the full image loads.
    Glide.with(activity).load(imgUrl).thumbnail(0.2f).into(imageView);
    ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
    dialog.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JSONObject data = new JSONObject();
        data.put("isSuccess", 1);
        data.put("url", url);
        // Only the open button reports back; closing the dialog never invokes the callback.
        jsCallback.invoke(data);
        dialog.dismiss();
      }
    });
    dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * The module holds no state between calls, so there is nothing to release.
   */
  @Override
  public void destroy() {

  }
}
