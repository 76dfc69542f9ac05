/*
 * Turns a ShareContent into a WeChat WXMediaMessage. buildMessage picks one private builder by the
 * public shareType code, then caps the thumbnail size and trims the title and description to byte
 * limits taken from BaseShareBuilder. Each builder reads text, title, target URL and media through
 * the inherited getters, and several fall back to the default title or URL. Mini-program media is
 * detected in the constructor and kept in shareMedia, which buildMiniProgramMessage and the 128 KB
 * large-thumb rule depend on.
 */
package com.oblatia.framework.share.sdk.weixin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.MiniProgramMedia;
import com.oblatia.framework.share.sdk.media.MusicMedia;
import com.oblatia.framework.share.sdk.media.ShareMediaItem;
import com.oblatia.framework.share.sdk.media.VideoMedia;
import com.oblatia.framework.share.sdk.utils.ContextHolder;
import com.oblatia.framework.share.sdk.utils.FileUtils;
import com.oblatia.framework.share.sdk.utils.ImageUtils;
import com.oblatia.framework.share.sdk.utils.Logger;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

/**
 * 用于构建微信分享信息
 * 默认缩略图大小为150, 小程序缩略图上限为128K
 */
public class WeixinMessageBuilder extends BaseShareBuilder {


    /**
     * 缩略图大小
     */
    private final int THUMB_SIZE = 150;

    /**
     * Selects the builder in buildMessage. The -1 default matches no case, so buildMessage returns
     * null until a caller assigns a code from 1 to 8.
     */
    public int shareType = -1;

    /**
     * Non-null only when the content's media is a MiniProgramMedia. buildMiniProgramMessage
     * dereferences it without a check, so shareType 8 needs such media.
     */
    private MiniProgramMedia shareMedia;
    public WeixinMessageBuilder(ShareContent content){
        super(content);
        if (content.media != null &&content.media instanceof MiniProgramMedia){
            shareMedia = (MiniProgramMedia) content.media;
        }
    }

    @Override
    public int getShareType() {
        // Reports 8, the mini-program code handled in buildMessage, whenever mini-program media is
        // present, ahead of the inherited choice.
        if (shareMedia !=null){
            return 8;
        }
        return super.getShareType();
    }

    /**
     * 构建微信分享消息
     *
     * @return
     */
    public WXMediaMessage buildMessage() {
        WXMediaMessage message = null;

        switch (shareType) {
            case 1:
                // 没有链接地址时按文本分享，否则按网页分享
                if (TextUtils.isEmpty(getTargetUrl())) {
                    message = buildTextMessage();
                    break;
                }
                message = buildWebpageMessage();
                break;
            case 2:
                message = buildImageMessage();
                break;
            // Handled exactly like code 1.
            case 3:
                if (TextUtils.isEmpty(getTargetUrl())) {
                    message = buildTextMessage();
                    break;
                }
                message = buildWebpageMessage();
                break;
            case 4:
                message = buildMusicMessage();
                break;
            case 5:
                message = buildVideoMessage();
                break;
            case 6:
                message = buildFileMessage();
                break;
            case 7:
                message = buildEmojiMessage();
                break;
            case 8:
                message = buildMiniProgramMessage();
                break;
        }

        // Thumbnails are compressed only when they are over the limit, and a null thumb is left
        // alone. The limit is 128 * 1024 = 131,072 bytes for a mini program flagged with a large
        // thumb, and getMaxhumbSize() otherwise.
        if (message != null) {
            byte[] thumb = message.thumbData;
            if (shareType == 8 && shareMedia != null && shareMedia.isLargeThumb()) {
                if (thumb != null && thumb.length > 128 * 1024) {
                    message.thumbData = ImageUtils.compressImage(thumb, 128 * 1024);
                }
            } else {
                if (thumb != null && thumb.length > getMaxhumbSize()) {
                    message.thumbData = ImageUtils.compressImage(thumb, getMaxhumbSize());
                }
            }
            //标题不能超过gettitleMaxLenth个字节
            if (!TextUtils.isEmpty(message.title) && message.title.getBytes().length >= gettitleMaxLenth()) {
                message.title = cutToBytes(message.title, gettitleMaxLenth());
            } else {
                setTitle(getDefaultTitle());
            }
            //描述不能超过getDescMaxLenth个字节
            if (!TextUtils.isEmpty(message.description) && message.description.getBytes().length >= getDescMaxLenth()) {
                message.description = cutToBytes(message.description, getDescMaxLenth());
            }
        }
        return message;
    }

    /**
     * Returns the longest prefix whose bytes do not exceed maxBytes, stepping by code point so a
     * surrogate pair is never split. For example, under UTF-8 with maxBytes 5, "你好a" takes 你 (3
     * bytes); adding 好 would make 6, so the result is "你". A non-positive limit or empty text
     * returns an empty string.
     */
    private static String cutToBytes(String text, int maxBytes) {
        int end = 0;
        int bytes = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes().length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }

    @Override
    public String getDefaultTitle() {
        return super.getDefaultTitle();
    }

    /**
     * 创建微信表情消息
     *
     * @return
     */
    private WXMediaMessage buildEmojiMessage() {

        // Uses the source image's file path, or for a URL image the ImageUtils cache path for that
        // URL. When no file exists at that path yet, loadBitmap is called at 150 by 150 and the
        // bitmap it returns is discarded.
        ShareMediaItem item = getEmoji();
        ImageMedia current = item.sourceImage;
        String emojiPath = current.asFile().toString();
        WXEmojiObject emoji = new WXEmojiObject();

        if ( item.sourceImage.isUrlMedia()) {
            emojiPath = ImageUtils.getCachePath(current.toUrl());
            if (!new File(emojiPath).exists()) {
                ImageUtils.loadBitmap(current.toUrl(), THUMB_SIZE, THUMB_SIZE);
            }
        }

        emoji.emojiPath = emojiPath;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = emoji;
        if (item.getThumb() != null) {//优先显示自定义的图片
            message.thumbData = item.thumb.toThumbBytes();
        } else if (!TextUtils.isEmpty(item.getThumbUrl())) {
            // Thumbs are tried in this order: custom thumb, then thumb URL, then the emoji image
            // itself. A URL thumb is decoded at 150 by 150, encoded as JPEG within
            // getMaxhumbSize(), and its bitmap is recycled straight away.
            Bitmap bmp = ImageUtils.loadBitmap(item.getThumbUrl(), THUMB_SIZE, THUMB_SIZE);
            message.thumbData = ImageUtils.bitmapToBytes(bmp, Bitmap.CompressFormat.JPEG, getMaxhumbSize());
            bmp.recycle();
        } else {
            message.thumbData = item.sourceImage.toThumbBytes();
        }
        message.title = getTitle();
        message.description = getText();
        return message;
    }

    /**
     * 创建音乐消息
     *
     * @return
     */
    private WXMediaMessage buildMusicMessage() {
        MusicMedia media = getMusic();
        WXMusicObject music = new WXMusicObject();
        // The link comes from the media's own target URL, then the builder's target URL, then the
        // default URL. The title below follows the same order: media, then builder, then default.
        if (TextUtils.isEmpty(media.getTargetUrl())) {
            if (TextUtils.isEmpty(getTargetUrl())) {//没有设置链接地址时使用默认的分享链接地址
                music.musicUrl = getDefaultUrl();
            } else {
                music.musicUrl = getTargetUrl();
            }
        } else {
            music.musicUrl = media.getTargetUrl();
        }
        music.musicDataUrl = media.toUrl();

        // Low-band URLs are copied only when non-empty; otherwise those fields stay unset.
        if (!TextUtils.isEmpty(media.getLowBandDataUrl()))
            music.musicLowBandDataUrl = media.getLowBandDataUrl();
        if (!TextUtils.isEmpty(media.getLowBandUrl()))
            music.musicLowBandUrl = media.getLowBandUrl();

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = music;
        if (TextUtils.isEmpty(media.getTitle())) {
            if (TextUtils.isEmpty(getTitle())) {
                message.title = getDefaultTitle();
            } else {
                message.title = getTitle();
            }
        } else {
            message.title = media.getTitle();
        }
        message.description = getText();
        message.mediaObject = music;

        // A thumbnail is attached when a thumb image or a thumb URL is set.
        if (media.getThumbImage() != null || !TextUtils.isEmpty(media.getThumbUrl())) {
            byte[] imageData = null;
            // A thumb image wins over a thumb URL, and a URL is loaded through a new ImageMedia.
            // If the bytes come back null, thumbData stays unset.
            if (media.getThumbImage() != null) {
                imageData = media.getThumbImage().toBytes();
            } else if (!TextUtils.isEmpty(media.getThumbUrl())) {
                ImageMedia image = new ImageMedia(ContextHolder.getContext(), media.getThumbUrl());
                imageData = image.toBytes();
            }
            if (imageData != null) {
                Logger.info("share with thumb");
                message.thumbData = imageData;
            }
        }

        return message;
    }

    /**
     * 创建微信文件
     *
     * @return
     */
    private WXMediaMessage buildFileMessage() {

        WXFileObject file = new WXFileObject();
        // Reads the whole file into memory, so its bytes travel inside the message.
        file.fileData = FileUtils.readBytes(getFile());

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = file;
        message.description = getText();
        message.title = getTitle();

        return message;
    }

    /**
     * 分享文本内容
     *
     * @return
     */
    private WXMediaMessage buildTextMessage() {

        WXTextObject textObject = new WXTextObject();
        textObject.text = getText();

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        // The text doubles as the description, while textObject carries the text that is actually
        // shared.
        message.description = getText();
        message.title = getTitle();
        return message;

    }

    /**
     * 分享图片内容
     *
     * @return
     */
    private WXMediaMessage buildImageMessage() {

        ImageMedia image = getImage();
        WXImageObject imageObject = new WXImageObject();
        WXMediaMessage message = new WXMediaMessage();

        // Local files are passed by absolute path with no size handling. Other images are read
        // into bytes and passed through ImageUtils.compressImage when they are longer than
        // getMaxhumbSize().
        if (image.isFile()) {
            imageObject.imagePath = image.asFile().getAbsolutePath();
        } else {
            byte[] imageData = image.toBytes();
            if (imageData != null) {
                if (imageData.length > getMaxhumbSize()) {
                    imageObject.imageData = ImageUtils.compressImage(imageData, getMaxImageSize());
                } else {
                    imageObject.imageData = imageData;
                }
            }
        }

        message.mediaObject = imageObject;
        return message;
    }

    /**
     * 创建视频消息
     *
     * @return
     */
    private WXMediaMessage buildVideoMessage() {

        VideoMedia media = getVideo();
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = media.toUrl();
        if (!TextUtils.isEmpty(media.getLowBandUrl()))
            video.videoLowBandUrl = media.getLowBandUrl();

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = video;
        if (TextUtils.isEmpty(getTitle())) {
            message.title = getDefaultTitle();
        } else {
            message.title = getTitle();
        }
        message.description = getText();

        byte[] thumbData = null;
        // Unlike the music message, here a thumb URL takes precedence over a thumb image. Null or
        // empty bytes return the message without thumbData.
        if (!TextUtils.isEmpty(media.getThumbUrl())) {
            ImageMedia image = new ImageMedia(ContextHolder.getContext(), media.getThumbUrl());
            thumbData = image.toBytes();
        } else if (media.getThumbImage() != null) {
            thumbData = media.getThumbImage().toBytes();
        }

        if (thumbData == null || thumbData.length <= 0) {
            return message;
        }
        message.thumbData = thumbData;
        return message;
    }

    /**
     * 创建网页内容
     *
     * @return
     */
    private WXMediaMessage buildWebpageMessage() {

        ImageMedia image = getImage();
        // setTargetUrl stores the default in the builder, so later calls on the same builder also
        // see it.
        if (TextUtils.isEmpty(getTargetUrl())) {//没有设置链接地址时使用默认的分享链接地址
            setTargetUrl(getDefaultUrl());
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getTargetUrl();

        WXMediaMessage message = new WXMediaMessage();
        message.title = getTitle();
        message.description = getText();
        message.mediaObject = webpage;
        if (image != null) {
            // The full image bytes are used as the thumbnail, and buildMessage compresses them
            // afterwards if they exceed the limit.
            message.thumbData = image.toBytes();
        }

        return message;
    }


    /**
     * 小程序
     *
     * @return
     */
    private WXMediaMessage buildMiniProgramMessage() {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        if (TextUtils.isEmpty(getTargetUrl())) {//没有设置链接地址时使用默认的分享链接地址
            setTargetUrl(getDefaultUrl());
        }
        miniProgram.webpageUrl = getTargetUrl();
        // An empty user name falls back to ShareConstants.MINI_PROGRAM_ORIGINAL_ID.
        miniProgram.userName = TextUtils.isEmpty(shareMedia.getUserName()) ? ShareConstants.MINI_PROGRAM_ORIGINAL_ID : shareMedia.getUserName();     // 小程序原始id
        miniProgram.path = shareMedia.getPath();            //小程序页面路径
        miniProgram.miniprogramType = shareMedia.getMiniProgramType();

        WXMediaMessage message = new WXMediaMessage();
        message.title = getTitle();
        message.description = getText();
        message.mediaObject = miniProgram;
        ImageMedia image = getImage();
        if (image != null) {
            message.thumbData = image.toBytes();
        }
        return message;

    }
}
