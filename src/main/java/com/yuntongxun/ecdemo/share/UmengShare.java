/*
 * Sets up and opens social sharing to QQ, QQ Zone, WeChat friends, WeChat Moments and SMS through
 * one shared Umeng controller. Callers register the platforms with addUmeng (or the two add
 * methods), fill in content with one of the setShareContent overloads, then call
 * addCustomPlatforms to show the share panel. Every method changes the same static controller, so
 * content set by the latest setShareContent call is what any later share uses.
 */
package com.yuntongxun.ecdemo.share;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evmenia.common.CommonTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * @描述 Umeng分享工具类 
 *
 */
public class UmengShare {

	/**
	 * One controller for the whole process; platform handlers and share media attached here
	 * persist across calls until replaced.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * @描述注册到微信平台
	 */
	public static void addWXPlatform(Context context,String wxappId,String wxappkey) {
		// 注册微信分享到微信好友的平台
		UMWXHandler wxHandler = new UMWXHandler(context, wxappId, wxappkey);
		// Registers the handler for sharing to a single WeChat friend; without this call WeChat
		// would not be a usable target.
		wxHandler.addToSocialSDK();
		// 注册微信分享到微信朋友圈的平台
		UMWXHandler wxCircleHandler = new UMWXHandler(context, wxappId, wxappkey);
		// A second handler with the same credentials is needed because the circle flag switches it
		// to WeChat Moments instead of a friend chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * @描述将应用注册到QQ，QQ空间平台
	 *       参数1为当前Activity， 参数2为开发者在QQ互联申请的APP
	 *       ID，参数3为开发者在QQ互联申请的APP kEY.
	 */
	public static void addQQQZonePlatform(Activity context,String qqappId,String qqappkey) {
		// The QQ handler needs an Activity, which is why this method takes Activity rather than
		// Context.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, qqappId, qqappkey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, qqappId,qqappkey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	/**
	 * @描述设置分享内容
	 */
	public static void setShareContent(Context context,int urlImag,String title,String sharecontent,String url) {
		// The int overload builds the image from a resource id; the String overload below builds
		// it from a network address.
		UMImage urlImage = new UMImage(context, urlImag);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(sharecontent);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(url);
		// Each platform gets its own content object carrying the same text, title, image and
		// target address.
		mController.setShareMedia(weixinContent);
		
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharecontent);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(urlImage);
		mController.setShareMedia(circleMedia);
		
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(sharecontent);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(sharecontent);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		//短信
		SmsHandler smsHandler = new SmsHandler();
		// SMS is registered only here, not in addUmeng, so SMS works only after setShareContent
		// has run.
		smsHandler.addToSocialSDK();
		// Default text is the content and address joined with no separator, e.g. "Join" and "u"
		// give "Joinu".
		mController.setShareContent(sharecontent +url);
	    // A fresh image built from the same source becomes the default media for platforms without
	    // their own content object.
	    mController.setShareMedia(new UMImage(context, urlImag));
	}
	
	/**
	 * @描述 设置分享内容
	 */
	public static void setShareContent(Context context,String urlImag,String title,String sharecontent,String url) {
		UMImage urlImage = new UMImage(context, urlImag);// 网络图片
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(sharecontent);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);
		
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharecontent);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(urlImage);
		mController.setShareMedia(circleMedia);
		
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(sharecontent);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(sharecontent);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		//短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		mController.setShareContent(sharecontent +url);
	    mController.setShareMedia(new UMImage(context, urlImag));
	}
	
	/**
	 * @描述添加友盟分享管理器
	 */
	public static void addUmeng(Activity context) {
		// QQ and QQ Zone are registered before WeChat; both calls must run before the share panel
		// opens.
		addQQQZonePlatform(context, "YOUR_QQ_APP_ID",	"YOUR_QQ_APP_KEY");
		addWXPlatform(context, "YOUR_WX_APP_ID",	"YOUR_WX_APP_SECRET");
	}
	
	/**
	 * @描述添加自定义选项分享平台
	 */
	public static void addCustomPlatforms(final Activity context) {
		// Limits the panel to these five platforms in this order; SMS needs setShareContent to
		// have registered its handler.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS);
		mController.openShare(context, new SocializeListeners.SnsPostListener() {
	         @Override
	         public void onStart() {
	             Toast.makeText(context, "分享开始...请稍等", Toast.LENGTH_SHORT).show();
	         }
	         @Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	        	 CommonTool.showLog("platfor"+platform+"....stcode"+stCode+"...entity"+entity);
	     		// Only status 200 counts as success; every other code shows the failure toast.
	     		if (stCode == 200) {
	     			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				}
	         }
		});
	}
}
