/*
 * Builds WeChat share requests from text, a bitmap or a WechatShareModel and sends them through an
 * IWXAPI handle that the caller supplies. Every share method follows the same path: it wraps the
 * payload in an SDK media object, attaches that object to a WXMediaMessage, sets a fixed
 * transaction tag, maps the SharePlace to an SDK scene and then calls sendReq. register creates
 * its own IWXAPI and registers the app ID but does not return it, so callers must hold a separate
 * api instance for sharing. No state is kept between calls.
 */
package com.cloud.photography.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.cloud.photography.kit.ImgKit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/********************************************
 *
 * 微信分享工具类
 *
 ********************************************/

/**
 * 微信分享
 */
public class WechatShareTool {

    /** 分享场景 */
    public enum SharePlace{
        /**
         * Mapped to WXSceneSession by every share method.
         */
        Friend, // 好友
        /**
         * Mapped to WXSceneTimeline.
         */
        Timeline, // 朋友圈
        /**
         * Mapped to WXSceneFavorite.
         */
        Favorite, // 收藏
    }

    /** 分享类型 */
    public enum ShareType{
        Text, // 文本
        Image, // 图片
        Music, // 音乐
        Video, // 视频
        Url, // 链接
    }

    /** 注册App到微信 */
    public static void register(Context ctx,String appID){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(ctx,appID, false);

        // 将应用的appID注册到微信
        api.registerApp(appID);
    }

    /** 分享文本到微信 */
    public static void shareText(IWXAPI api,String text,SharePlace place){
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same string goes into both the text object and the message description.
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is a constant for each method, so two text shares carry the same
        // tag.
        req.transaction = "text";
        req.message = msg;
        // Switching on a null place throws NullPointerException before the api check runs. The
        // three cases cover every SharePlace value, so any non-null place always sets scene.
        switch (place){
            case Friend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Timeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Favorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // 调用api接口发送数据到微信
        if (api == null)
            throw new NullPointerException("未注册到微信");
        // Sending is the last step, so a null api throws just above after the request has been
        // built but before anything is sent.
        api.sendReq(req);
    }

    /** 分享图片到微信 */
    public static void shareImage(IWXAPI api,Bitmap image,SharePlace place){
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(image);

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap smallImage = Bitmap.createScaledBitmap(image, 90, 160, true);
        // The caller's bitmap is recycled once the thumbnail has been scaled from it, so the
        // caller must not draw or reuse that bitmap after this call.
        image.recycle();
        // The thumbnail is always 90x160 with filtering, whatever the source's aspect ratio. A
        // 1080x1920 image shrinks by 12 on each side, while a 1920x1080 image is squashed. The
        // scaled copy is PNG-encoded into thumbData.
        msg.thumbData = ImgKit.bitmapToBytes(smallImage, Bitmap.CompressFormat.PNG, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" tag is fixed, as in the other share methods.
        req.transaction = "img";
        req.message = msg;
        switch (place){
            case Friend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Timeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Favorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // 调用api接口发送数据到微信
        if (api == null)
            throw new NullPointerException("未注册到微信");
        api.sendReq(req);
    }

    /** 分享音乐到微信 */
    public static void shareMusic(IWXAPI api,WechatShareModel model,SharePlace place){
        // 初始化一个WXMusicObject，填写url
        WXMusicObject music = new WXMusicObject();
        // Music, video and link shares take the URL, title, description and thumbnail bytes from
        // the model. The thumbnail bytes are passed through as given, unlike shareImage, which
        // builds its own thumbnail.
        music.musicUrl = model.getUrl();

        // 用WXMusicObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = model.getTitle();
        msg.description = model.getDescription();
        // These are the model's thumbnail bytes, not a thumbnail built here.
        msg.thumbData = model.getThumbData();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music";
        req.message = msg;
        switch (place){
            case Friend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Timeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Favorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // 调用api接口发送数据到微信
        if (api == null)
            throw new NullPointerException("未注册到微信");
        api.sendReq(req);
    }

    /** 分享视频到微信 */
    public static void shareVideo(IWXAPI api,WechatShareModel model,SharePlace place){
        // 初始化一个WXVideoObject，填写url
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = model.getUrl();

        // 用WXVideoObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(video);
        // Here the video object is attached through the WXMediaMessage constructor, not by
        // assigning mediaObject as the text, image and music shares do. Either way the object
        // becomes the message's media.
        msg.title = model.getTitle();
        msg.description = model.getDescription();
        msg.thumbData = model.getThumbData();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "video";
        req.message = msg;
        switch (place){
            case Friend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Timeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Favorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // 调用api接口发送数据到微信
        if (api == null)
            throw new NullPointerException("未注册到微信");
        api.sendReq(req);
    }

    /** 分享链接到微信 */
    public static void shareURL(IWXAPI api,WechatShareModel model,SharePlace place){
        WXWebpageObject webpage = new WXWebpageObject();
        // The model URL becomes the page link that the shared card opens.
        webpage.webpageUrl = model.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTitle();
        msg.description = model.getDescription();
        // The thumbnail bytes come from the model as prepared by the caller.
        msg.thumbData = model.getThumbData();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Same scene mapping as the other methods. A null place throws here.
        switch (place){
            case Friend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Timeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Favorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // 调用api接口发送数据到微信
        if (api == null)
            throw new NullPointerException("未注册到微信");
        // As in the other methods, the request is sent only when api is non-null.
        api.sendReq(req);
    }

}
