/*
 * Shows a live course's share card and sends it to Weibo or WeChat through the UMeng share API,
 * implementing CourseShareContract.View. The share bean arrives via fragment arguments, is handed
 * to the presenter in onViewCreated, and feeds both the bound card fields and each share payload.
 * A single background thread draws the QR code for the course link, and the UI thread loads the
 * resulting bytes into the card. The presenter must be set through setPresenter before the view is
 * created, since initView passes it to the background adapter and onViewCreated calls it. The
 * share methods read mShareBean without a null check, so they expect the fragment to have been
 * made with a bean.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.FragmentCourseShareBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.QrCodeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseShareFragment extends BaseFragment implements CourseShareContract.View {

    /**
     * Argument key for the bean; newInstance writes it and onCreate reads it back, so the bean
     * comes back with the arguments after recreation.
     */
    private static final String ARG_COURSE_SHARE_BEAN="ARG_COURSE_SHARE_BEAN";
    private FragmentCourseShareBinding mBinding;
    private CourseShareBean mShareBean;
    private CourseShareContract.Presenter mPresenter;
    private CourseShareBgAdapter mAdapter;
    /**
     * Last background index given by showBgData, applied to the binding again on each onResume.
     */
    private int currentPos;
    /**
     * Created in onCreate and shut down in onDestroy; runs the QR drawing off the UI thread.
     */
    private ExecutorService executorService;
    /**
     * JPEG bytes of the QR code, written on the worker thread and read on the UI thread for Glide.
     */
    private byte[] qrBytes;
    /**
     * Avatar bitmap at 50x50, center-cropped, set when Glide finishes loading.
     */
    private Bitmap courseLabelBmp;

    public static CourseShareFragment newInstance(CourseShareBean courseShareBean){
        CourseShareFragment fragment=new CourseShareFragment();
        Bundle args=new Bundle();
        args.putParcelable(ARG_COURSE_SHARE_BEAN,courseShareBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            mShareBean=getArguments().getParcelable(ARG_COURSE_SHARE_BEAN);
        }
        executorService= Executors.newSingleThreadExecutor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding= DataBindingUtil.bind(inflater.inflate(R.layout.fragment_course_share,container,false));
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (mShareBean!=null){
            mPresenter.setShareBean(mShareBean);
            // The reward line is set only with a saler id and a reward whose text form is not
            // "0.0"; a reward of 5.0 puts "5.0" into the message, while 0.0 leaves the text unset
            // here.
            if (mShareBean.getSalerId()!=null && !String.valueOf(mShareBean.getReward()).equals("0.0")){
                mBinding.rewardText.setText("成功邀请好友，赚取"+mShareBean.getReward()+"元奖学金");
            }
        }
        String userHead = (String) PreferenceUtils.get(mActivity, "USER_AVATAR", "");
        String nickName = (String) PreferenceUtils.get(mActivity,"UER_NICKNAME","");
        mBinding.setUserAvatar(userHead);
        mBinding.setUserNickname(nickName);
        initData();
    }

    private void initData(){
        if (mShareBean!=null){
            mBinding.setAvatar(mShareBean.getAvatar());
            mBinding.setTitle(mShareBean.getTitle());
            mBinding.setNickName(mShareBean.getNickName());
            String shareUrl;
            // Example: with a liveId of 12 and a salerId of 3 the link is the share base plus
            // "12?salerId=3&platform=2"; without a saler it ends in "12?platform=2". The same rule
            // is repeated in each share method and in getTextObj, so a change must be made in all
            // of them.
            if(mShareBean.getSalerId() != null ){
                shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?salerId=" + mShareBean.getSalerId() + "&platform=2";
            }else{
                shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?platform=2";
            }
            // Encoding and JPEG compression run on the single worker; shareUrl is assigned once,
            // so the lambda can capture it.
            executorService.execute(() -> {
                // The code's side is 75dp converted to pixels, with the app logo passed to the QR
                // helper.
                Bitmap qrCodeBmp = QrCodeUtils.createQrCode(shareUrl,
                        DensityUtil.dip2px(mActivity,75),
                        BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo));
                ByteArrayOutputStream os=new ByteArrayOutputStream();
                qrCodeBmp.compress(Bitmap.CompressFormat.JPEG,100,os);
                qrBytes=os.toByteArray();
                // Only a non-empty byte array is loaded, and it is posted back through
                // runOnUiThread because Glide's into must be called on the main thread.
                if(qrBytes != null && qrBytes.length > 0){
                    mActivity.runOnUiThread(() -> {
                        LogUtils.d("tag", "success");
                        // The screen may have been left while the code was drawn.
                        if (isAdded()) Glide.with(mActivity)
                                .load(qrBytes)
                                .into(mBinding.qrImage);
                    });
                }
            });
            // Runs beside the QR task: the avatar is fetched at 50x50 and kept in courseLabelBmp
            // rather than shown.
            Glide.with(mActivity)
                    .load(mShareBean.getAvatar())
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(50,50) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            courseLabelBmp = resource;
                        }
                    });
        }
    }

    private void initView(){
        // mPresenter is read here, so setPresenter must already have run; the horizontal list
        // shows the backgrounds that showBgData supplies.
        mAdapter=new CourseShareBgAdapter(mPresenter);
        mBinding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(CourseShareContract.Presenter mPresenter) {
        this.mPresenter=mPresenter;
    }

    @Override
    public void showBgData(List<CourseShareBgDto> courseShareBgList, int bgCurrentPos, String bgUrl) {
        // currentPos is stored as well as bound, so onResume can restore the selection.
        mAdapter.setData(courseShareBgList);
        this.currentPos=bgCurrentPos;
        mBinding.setCurrentPos(bgCurrentPos);
        mBinding.setBgUrl(bgUrl);
    }

    @Override
    public void showShareWeiBoPage(int bgCurrentPos) {
        // A share is recorded only when Weibo is installed and the saler and reward rule from
        // onViewCreated holds; the post combines the text from getTextObj with the image that
        // getImageObj picks for the background.
        if(UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA)){
            if(mShareBean.getSalerId() != null && !String.valueOf(mShareBean.getReward()).equals("0.0")){
                mPresenter.recordShare(mShareBean.getLiveId());
            }
            new ShareAction(mActivity)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .withText(getTextObj())
                    .withMedia(getImageObj(bgCurrentPos))
                    .share();
        }else{
            showErrorMsg(getString(R.string.install_wb_hint));
        }

    }

    @Override
    public void showShareWeChatLink(int shareTypeIndex, int bgCurrentPos) {
        String shareUrl;
        if(mShareBean.getSalerId() != null ){
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?salerId=" + mShareBean.getSalerId() + "&platform=2";
        }else{
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?platform=2";
        }
        // Web card: title and avatar thumb come from the bean, and the description is the remark,
        // or the default hint when the remark is empty.
        UMWeb webMedia = new UMWeb(shareUrl);
        webMedia.setTitle(mShareBean.getTitle());
        webMedia.setThumb(new UMImage(mActivity, mShareBean.getAvatar()));
        webMedia.setDescription(TextUtils.isEmpty(mShareBean.getRemark())?getString(R.string.share_description_platform_hint):mShareBean.getRemark());
        if(UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)){
            if(mShareBean.getSalerId() != null && !String.valueOf(mShareBean.getReward()).equals("0.0")){
                mPresenter.recordShare(mShareBean.getLiveId());
            }
            // shareTypeIndex 1 sends to a WeChat chat and any other value to Moments; the picture
            // and audio shares use the same mapping.
            new ShareAction(mActivity)
                    .withMedia(webMedia)
                    .setPlatform(shareTypeIndex == 1?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE)
                    .share();
        }else{
            showErrorMsg(getString(R.string.install_we_chat_hint));
        }
    }

    @Override
    public void showShareWeChatPic(int shareTypeIndex, int bgCurrentPos) {
        // The card view is snapshotted: the drawing cache is saved to a file and decoded back into
        // a separate bitmap, and only then is the cache bitmap recycled, so the shared image does
        // not rely on the released one.
        mBinding.shareView.setDrawingCacheEnabled(true);
        mBinding.shareView.buildDrawingCache();
        Bitmap bitmap1=mBinding.shareView.getDrawingCache();
        File files= UriUtils.saveBitmap(bitmap1);
        mBinding.shareView.destroyDrawingCache();
        Bitmap bitmap= BitmapFactory.decodeFile(files.getAbsolutePath());
        bitmap1.recycle();
        UMImage image=new UMImage(mActivity,bitmap);
        // The image serves as its own thumbnail.
        image.setThumb(image);
        if(UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)){
            if(mShareBean.getSalerId() != null && !String.valueOf(mShareBean.getReward()).equals("0.0")){
                mPresenter.recordShare(mShareBean.getLiveId());
            }
            new ShareAction(mActivity).withMedia(image)
                    .setPlatform(shareTypeIndex == 1?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE)
                    .share();
        }else{
            showErrorMsg(getString(R.string.install_we_chat_hint));
        }
    }

    @Override
    public void showShareWeChatAudio(int shareTypeIndex, int bgCurrentPos) {
        String shareUrl;
        if(mShareBean.getSalerId() != null ){
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?salerId=" + mShareBean.getSalerId() + "&platform=2";
        }else{
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?platform=2";
        }
        // The music card plays the bean's audio URL and links to the same share page; its
        // description is always the default hint, unlike the web card, which uses the remark.
        UMusic umusic = new UMusic(mShareBean.getAudioUrl());
        umusic.setTitle(mShareBean.getTitle());
        umusic.setThumb(new UMImage(mActivity, mShareBean.getAvatar()));
        umusic.setDescription(getString(R.string.share_description_platform_hint));
        umusic.setmTargetUrl(shareUrl);
        if(UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)){
            if(mShareBean.getSalerId() != null && !String.valueOf(mShareBean.getReward()).equals("0.0")){
                mPresenter.recordShare(mShareBean.getLiveId());
            }
            new ShareAction(mActivity)
                    .withMedia(umusic)
                    .setPlatform(shareTypeIndex == 1?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE)
                    .share();
        }else{
            showErrorMsg(getString(R.string.install_we_chat_hint));
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(mActivity,errorMsg);
    }

    @Override
    public void showLastPage() {
        // Closes the whole host activity, not only this fragment.
        mActivity.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        mBinding.setPresenter(mPresenter);
        mBinding.setCurrentPos(currentPos);
        // The remark falls back to the default hint when there is no bean or its remark is empty.
        mBinding.setRemark(mShareBean==null || TextUtils.isEmpty(mShareBean.getRemark())?getString(R.string.share_description_platform_hint):mShareBean.getRemark());
    }

    @Override
    public void onDestroy() {
        // The presenter's subscriptions and the QR thread end with the fragment itself, not with
        // its view.
        super.onDestroy();
        mPresenter.unsubscribe();
        executorService.shutdown();
    }

    /**
     * Builds the Weibo text: a recommend line "title | nickname", then the remark on its own line
     * when it is non-empty, then the mention string, then the share link.
     */
    private String getTextObj(){
        String shareUrl;
        if(mShareBean.getSalerId() != null ){
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?salerId=" + mShareBean.getSalerId() + "&platform=2";
        }else{
            shareUrl = Config.getShareUrl() + mShareBean.getLiveId() + "?platform=2";
        }
        String remarkLine=!TextUtils.isEmpty(mShareBean.getRemark())?mShareBean.getRemark()+"\n":"";
        String shareContent="推荐 "+mShareBean.getTitle()+" | "+mShareBean.getNickName()+"\n"+remarkLine+getString(R.string.share_to_wei_bo_plus_at)+
                shareUrl;
        return shareContent;
    }

    private UMImage getImageObj(int bgCurrentPos){
        UMImage image;
        // Background index 2 shares a snapshot of the card, made as in showShareWeChatPic; any
        // other index shares the bean's avatar URL.
        if(bgCurrentPos == 2){
            mBinding.shareView.setDrawingCacheEnabled(true);
            mBinding.shareView.buildDrawingCache();
            Bitmap bitmap1=mBinding.shareView.getDrawingCache();
            File files=UriUtils.saveBitmap(bitmap1);
            mBinding.shareView.destroyDrawingCache();
            Bitmap bitmap= BitmapFactory.decodeFile(files.getAbsolutePath());
            bitmap1.recycle();
            image=new UMImage(mActivity, bitmap);
        }else {
            image=new UMImage(mActivity, mShareBean.getAvatar());
        }
        return image;
    }
}
