/*
 * Shows one social post at a time as a swipeable card. updateView reads the public socialmodel
 * field, picks one of two layouts by whether the post has a first picture name, then binds text,
 * pictures, counters and click handlers. A tap opens the post detail. A horizontal swipe of more
 * than 50 px slides the card out and requests another post; onTaskSuccess then swaps socialmodel,
 * rebuilds the card and slides it in from the side that matches the swipe. The like button
 * requests a toggled status, and the reply changes the model only if the card still shows that
 * same post object.
 */
package com.zenrovio.doctor.customizedview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.social.ImagePagerActivity;
import com.zenrovio.doctor.activity.social.SocialDetailDocActivity;
import com.zenrovio.doctor.activity.social.dashang.SelectPontsActivity;
import com.zenrovio.doctor.listener.GestureListener;
import com.zenrovio.doctor.model.GoodNumModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DimenSwitchUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SocialView extends LinearLayout implements ProcotolCallBack {
    private BaseProtocolActivity mContext;
    private View contentView;
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_PIC = 1;
    /**
     * Must be set before updateView is called. onTaskSuccess replaces it with each newly fetched
     * post, and that value can be null.
     */
    public SocialInfoModel socialmodel;
    public TextView tv_name, tv_type, tv_location, tv_time, tv_content, tv_lookall,
            tv_articlecontent, tv_goodnum, tv_commentnum, tv_tuijian, tv_rewardstxt;
    public ImageView iv_head, iv_official, iv_good, iv_comment, iv_articleimg,
            iv_image1, iv_image2, iv_image3;
    public LinearLayout ll_imgs, ll_good, ll_comment, ll_article, ll_rewards;
    private List<String> imgs;
    private DisplayImageOptions options1, options;
    /**
     * The like status asked for in the last like request. onTaskSuccess copies it into the model
     * when that request succeeds.
     */
    private String praisestatus;
    /**
     * The post that was shown when the last like request was sent. It is compared by identity to
     * detect a post swap in the meantime.
     */
    private SocialInfoModel praisemodel;
    /**
     * Raw screen X recorded on ACTION_DOWN and compared with the X on ACTION_UP.
     */
    private float startX;
    /**
     * Direction of the last swipe, either "left" or "right". Until the first swipe it is empty,
     * and the slide-in treats that like "left".
     */
    private String direct = "";

    public SocialView(BaseProtocolActivity mContext) {
        super(mContext);
        this.mContext = mContext;
        // A view must be clickable or long-clickable to keep receiving the gesture after
        // ACTION_DOWN, because the touch listener returns false. Without this flag, the ACTION_UP
        // that onTouch needs may never arrive.
        setLongClickable(true);
        setOnTouchListener(new MyGestureListener(mContext));
        width = ThreeTiApplication.getInstance().getmWidth();
        // Pixel budget for five lines of text, taking 22dp of the width as padding. For example, a
        // 1080 px screen at density 3 gives (1080 − 66) × 5 = 5070 px.
        availableTextWidth = (width - dip2px(mContext, 22)) * 5;
    }

    private int width;
    /**
     * Used only for the article thumbnail. A placeholder image covers the loading, failed and
     * empty-URI cases.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .cacheInMemory(true).resetViewBeforeLoading(true)
            .showImageOnFail(R.drawable.default_125)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_125)
            .showImageOnLoading(R.drawable.default_125).build();
    private int availableTextWidth;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Rebuilds the whole card from socialmodel each time it runs. It is safe to call again after
     * the model changes, as the like and next-post replies both do.
     */
    public void updateView() {
        // TYPE_PIC inflates the layout with the picture row and binds the three thumbnail fields.
        // Those fields are used only on that path.
        int itemViewType = getItemViewType(socialmodel);
        View inflate = null;
        switch (itemViewType) {
            case TYPE_PIC:
                inflate = View.inflate(mContext, R.layout.lv_item_social, null);
                ll_imgs = inflate.findViewById(R.id.ll_imgs);
                iv_image1 = inflate.findViewById(R.id.iv_image1);
                iv_image2 = inflate.findViewById(R.id.iv_image2);
                iv_image3 = inflate.findViewById(R.id.iv_image3);
                break;
            case TYPE_NO_PIC:
                inflate = View.inflate(mContext, R.layout.lv_item_social1, null);
                break;
        }
        // Drops the previous card, so the view always holds exactly one inflated layout.
        removeAllViews();
        addView(inflate);
        iv_head = inflate.findViewById(R.id.iv_head);
        tv_name = inflate.findViewById(R.id.tv_name);
        iv_official = inflate.findViewById(R.id.iv_official);
        tv_type = inflate.findViewById(R.id.tv_type);
        tv_location = inflate.findViewById(R.id.tv_location);
        tv_content = inflate.findViewById(R.id.tv_content);
        tv_lookall = inflate.findViewById(R.id.tv_lookall);
        ll_article = inflate.findViewById(R.id.ll_article);
        iv_articleimg = inflate.findViewById(R.id.iv_articleimg);
        tv_articlecontent = inflate.findViewById(R.id.tv_articlecontent);
        tv_time = inflate.findViewById(R.id.tv_time);
        tv_tuijian = inflate.findViewById(R.id.tv_tuijian);
        iv_comment = inflate.findViewById(R.id.iv_comment);
        tv_commentnum = inflate.findViewById(R.id.tv_commentnum);
        iv_good = inflate.findViewById(R.id.iv_good);
        tv_goodnum = inflate.findViewById(R.id.tv_goodnum);
        ll_good = inflate.findViewById(R.id.ll_good);
        ll_comment = inflate.findViewById(R.id.ll_comment);
        ll_rewards = inflate.findViewById(R.id.ll_rewards);
        tv_rewardstxt = inflate.findViewById(R.id.tv_rewardstxt);
        tv_lookall.setTag(socialmodel.headimg);
        if (!TextUtils.isEmpty(socialmodel.content)) {
            String s = socialmodel.content.trim();
            SpannableString spannableString = new SpannableString(s);
            //开头到下一个#之间为话题，标为蓝色
            int index1 = s.indexOf("#", 1);
            int count = index1 == -1 ? 0 : index1 + 1;
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
            tv_content.setVisibility(VISIBLE);
            // Compares the one-line pixel width of the untrimmed content with the five-line
            // budget. For example, 6000 px against 5070 px shows the toggle, while shorter text
            // hides it.
            if (availableTextWidth < getTextViewLength(tv_content, socialmodel.content)) {
                tv_lookall.setVisibility(VISIBLE);
                // The expanded state lives on the model, so a rebuild, such as after a successful
                // like, keeps the post expanded or collapsed as the user left it.
                if (!socialmodel.isShow) {
                    tv_lookall.setText("查看全文");
                    tv_content.setEllipsize(TextUtils.TruncateAt.END);
                    tv_content.setMaxLines(5);

                } else {
                    // 1024 lines works as no practical limit, so the full text shows.
                    tv_content.setMaxLines(1024);
                    tv_lookall.setText("收起");

                }
                // The toggle decides by the button's current text. The literals here must stay
                // identical to the ones set above, or clicks would always take the else branch.
                tv_lookall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果tv_lookall等于查看全文
                        if (tv_lookall.getText().equals("查看全文")) {
                            tv_content.setMaxLines(1024);
                            tv_lookall.setText("收起");
                            socialmodel.isShow = true;
                        } else {
                            tv_lookall.setText("查看全文");
                            tv_content.setMaxLines(5);
                            socialmodel.isShow = false;
                        }

                    }
                });
            } else {
                tv_lookall.setVisibility(GONE);
            }
        } else {
            tv_content.setVisibility(GONE);
            tv_lookall.setVisibility(GONE);
        }

        iv_head.setTag(socialmodel.headimg);
        // The tag is set on the line just before, so this check passes whenever headimg is
        // non-null. A null headimg requests no image load.
        if (iv_head.getTag() != null && iv_head.getTag().equals(socialmodel.headimg)) {
            imageLoader.displayImage(socialmodel.headimg, iv_head, options1);
        }

        tv_name.setText(socialmodel.username.trim());

        if (!TextUtils.isEmpty(socialmodel.postlevel)) {
            tv_tuijian.setVisibility(VISIBLE);
            tv_tuijian.setText(socialmodel.postlevel);
        } else {
            tv_tuijian.setVisibility(GONE);
        }
        // The official badge wins. If posttype is "1", the official icon shows; otherwise usertype
        // "1" shows the doctor icon; anything else hides the badge.
        if ("1".equals(socialmodel.posttype)) {
            iv_official.setBackgroundResource(R.drawable.ic_official);
            iv_official.setVisibility(VISIBLE);
        } else if (!"1".equals(socialmodel.posttype) && "1".equals(socialmodel.usertype)) {
            iv_official.setBackgroundResource(R.drawable.ic_doctortype);
            iv_official.setVisibility(VISIBLE);
        } else {
            iv_official.setVisibility(GONE);
        }


        if (!TextUtils.isEmpty(socialmodel.bloodtype)) {
            tv_type.setText(socialmodel.bloodtype);
            tv_type.setVisibility(VISIBLE);
        } else {
            tv_type.setVisibility(GONE);
        }
        tv_location.setText(socialmodel.address);
        // The article card appears whenever adurl is non-empty. Its content, however, comes from
        // adimg and adtitle.
        if (!TextUtils.isEmpty(socialmodel.adurl)) {
            ll_article.setVisibility(VISIBLE);
            imageLoader.displayImage(socialmodel.adimg, iv_articleimg, options2);
            tv_articlecontent.setText(socialmodel.adtitle);
        } else {
            ll_article.setVisibility(GONE);
        }
        if (itemViewType == TYPE_PIC) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) iv_image1.getLayoutParams();
            // Each of the three square thumbnails takes a third of the width after 22dp is
            // removed. For example, (1080 − 66) / 3 = 338 px per side.
            int px = (width - DimenSwitchUtil.dip2px(22)) / 3;
            layoutParams.height = px;
            layoutParams.width = px;
            iv_image1.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LayoutParams) iv_image2.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = (LayoutParams) iv_image3.getLayoutParams();
            layoutParams1.height = px;
            layoutParams1.width = px;
            layoutParams2.height = px;
            layoutParams2.width = px;
            iv_image2.setLayoutParams(layoutParams1);
            iv_image3.setLayoutParams(layoutParams2);
            // Collects the big-picture URLs for the full-screen viewer. Each is added only when
            // the matching small URL is present, because the thumbnails themselves show the small
            // URLs.
            imgs = new ArrayList<>();
            if (!TextUtils.isEmpty(socialmodel.spicurl1)) {
                imgs.add(socialmodel.bpicurl1);
            }
            if (!TextUtils.isEmpty(socialmodel.spicurl2)) {
                imgs.add(socialmodel.bpicurl2);
            }
            if (!TextUtils.isEmpty(socialmodel.spicurl3)) {
                imgs.add(socialmodel.bpicurl3);
            }
            // The branches cover no pictures (row hidden), then one, two and three filled slots in
            // order. Any other combination, such as the first and third without the second,
            // matches no branch and loads no thumbnails.
            if (TextUtils.isEmpty(socialmodel.spicurl1)) {
                //全空
                ll_imgs.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(socialmodel.spicurl1) && TextUtils.isEmpty(socialmodel.spicurl2) && TextUtils.isEmpty(socialmodel.spicurl3)) {
                //1张
                ll_imgs.setVisibility(VISIBLE);
                iv_image1.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the empty slots taking up space, so the shown
                // thumbnails keep their fixed size and left-side position.
                iv_image2.setVisibility(INVISIBLE);
                iv_image3.setVisibility(INVISIBLE);
                iv_image1.setTag(socialmodel.spicurl1);
                if (iv_image1.getTag() != null && iv_image1.getTag().equals(socialmodel.spicurl1)) {
                    imageLoader.displayImage(socialmodel.spicurl1, iv_image1, options);
                }
            } else if (!TextUtils.isEmpty(socialmodel.spicurl1) && !TextUtils.isEmpty(socialmodel.spicurl2) && TextUtils.isEmpty(socialmodel.spicurl3)) {
                //2张
                ll_imgs.setVisibility(VISIBLE);
                iv_image1.setVisibility(VISIBLE);
                iv_image2.setVisibility(VISIBLE);
                iv_image3.setVisibility(INVISIBLE);
                iv_image1.setTag(socialmodel.spicurl1);
                if (iv_image1.getTag() != null && iv_image1.getTag().equals(socialmodel.spicurl1)) {
                    imageLoader.displayImage(socialmodel.spicurl1, iv_image1, options);
                }
                iv_image2.setTag(socialmodel.spicurl2);
                if (iv_image2.getTag() != null && iv_image2.getTag().equals(socialmodel.spicurl2)) {
                    imageLoader.displayImage(socialmodel.spicurl2, iv_image2, options);
                }
            } else if (!TextUtils.isEmpty(socialmodel.spicurl1) && !TextUtils.isEmpty(socialmodel.spicurl2) && !TextUtils.isEmpty(socialmodel.spicurl3)) {
                //三张
                ll_imgs.setVisibility(VISIBLE);
                iv_image1.setVisibility(VISIBLE);
                iv_image2.setVisibility(VISIBLE);
                iv_image3.setVisibility(VISIBLE);
                iv_image1.setTag(socialmodel.spicurl1);
                if (iv_image1.getTag() != null && iv_image1.getTag().equals(socialmodel.spicurl1)) {
                    imageLoader.displayImage(socialmodel.spicurl1, iv_image1, options);
                }
                iv_image2.setTag(socialmodel.spicurl2);
                if (iv_image2.getTag() != null && iv_image2.getTag().equals(socialmodel.spicurl2)) {
                    imageLoader.displayImage(socialmodel.spicurl2, iv_image2, options);
                }
                iv_image3.setTag(socialmodel.spicurl3);
                if (iv_image3.getTag() != null && iv_image3.getTag().equals(socialmodel.spicurl3)) {
                    imageLoader.displayImage(socialmodel.spicurl3, iv_image3, options);
                }
            }
            // Each thumbnail opens the pager at its own fixed index into the shared imgs list. The
            // cast works because ArrayList is Serializable.
            iv_image1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) imgs);
                    intent.putExtra("image_index", 0);
                    mContext.startActivity(intent);
                }

            });
            iv_image2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) imgs);
                    intent.putExtra("image_index", 1);
                    mContext.startActivity(intent);
                }

            });
            iv_image3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) imgs);
                    intent.putExtra("image_index", 2);
                    mContext.startActivity(intent);
                }

            });
        }
        tv_time.setText(socialmodel.adddate);
        // A zero count shows the action label instead of the number. The same rule applies to
        // likes and rewards below.
        if (socialmodel.replycount == 0) {
            tv_commentnum.setText("评论");
        } else {
            tv_commentnum.setText(socialmodel.replycount + "");
        }
        if (socialmodel.praisecount == 0) {
            tv_goodnum.setText("点赞");
        } else {
            tv_goodnum.setText(socialmodel.praisecount + "");
        }
        if (socialmodel.rewardcount == 0) {
            tv_rewardstxt.setText("打赏");
        } else {
            tv_rewardstxt.setText(socialmodel.rewardcount + "");
        }
        // Only "0" shows the not-liked icon. Any other value, including null, shows the liked
        // icon.
        if ("0".equals(socialmodel.praisestatus)) {
            iv_good.setBackgroundResource(R.drawable.bt_good_no);
        } else {
            iv_good.setBackgroundResource(R.drawable.bt_good_been);
        }
        // Opening from the article card passes "noedit" and opening from the comment button passes
        // "edit". Both start the same detail screen with request code 100.
        ll_article.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SocialDetailDocActivity.class);
                intent.putExtra("data", socialmodel);
                intent.putExtra("whoActivity", "noedit");
                mContext.startActivityForResult(intent, 100);
            }
        });
        ll_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SocialDetailDocActivity.class);
                intent.putExtra("data", socialmodel);
                intent.putExtra("whoActivity", "edit");
                mContext.startActivityForResult(intent, 100);
            }
        });
        ll_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggled status is only requested here. The model stays unchanged until
                // onTaskSuccess confirms it, so a failed request leaves the icon as it was.
                praisestatus = socialmodel.praisestatus;
                if ("0".equals(praisestatus)) {
                    praisestatus = "1";
                } else {
                    praisestatus = "0";
                }
                // Records which post object this request belongs to. A later swipe replaces
                // socialmodel, and onTaskSuccess then ignores the stale reply.
                praisemodel = socialmodel;
                ProtocolBill.getInstance().getSocialGoodNum(SocialView.this, mContext, socialmodel.acskey,
                        "", praisestatus);
            }
        });
        // Opens the points-selection screen for this post, again with request code 100.
        ll_rewards.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectPontsActivity.class);
                intent.putExtra("data", socialmodel);
                mContext.startActivityForResult(intent, 100);
            }
        });
    }


    /**
     * Only onTouch adds behaviour. left and right defer to the superclass, and right also writes a
     * log line.
     */
    private class MyGestureListener extends GestureListener {
        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            return super.left();
        }

        @Override
        public boolean right() {
            Log.e("test", "向右滑");

            return super.right();
        }


        /**
         * 抬起时位置未变视为点击，打开详情；横向滑动超过50像素则加载下一条
         */

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    final float endX = event.getRawX();
                    // A tap counts only when the raw X is exactly the same on release. A move of 1
                    // to 50 px does nothing. For example, down at 300 and up at 200 gives 100 >
                    // 50, a left swipe; up at 420 gives −120 < −50, a right swipe.
                    if (startX == endX) {
                        Intent intent = new Intent(mContext, SocialDetailDocActivity.class);
                        intent.putExtra("data", socialmodel);
                        intent.putExtra("whoActivity", "noedit");
                        mContext.startActivityForResult(intent, 100);
                    } else if (startX - (endX) > 50) {

                        direct = "left";
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_left);
                        startAnimation(anim);
                        // Both directions request the same next post. direct only chooses which
                        // side the new card slides in from.
                        ProtocolBill.getInstance().getHomeTangtangTie(SocialView.this, mContext);

                    } else if (startX - (endX) < -50) {
                        direct = "right";
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);
                        startAnimation(anim);
                        ProtocolBill.getInstance().getHomeTangtangTie(SocialView.this, mContext);
                    }
                    break;
            }
            // Returning false lets the view's own touch handling also run for every event.
            return false;
        }
    }

    /**
     * The picture layout is chosen by bpicname1. The thumbnails themselves are filled from the
     * spicurl fields.
     */
    public int getItemViewType(SocialInfoModel social) {
        if (!TextUtils.isEmpty(social.bpicname1)) {
            return TYPE_PIC;
        } else {
            return TYPE_NO_PIC;
        }

    }

    /**
     * Measures the text as one unwrapped line with the view's current paint. The result is
     * truncated to whole pixels.
     */
    public static int getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        int textLength = (int) paint.measureText(text);
        return textLength;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 22dp at density 2.75 gives 60.5 +
        // 0.5 = 61 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_getsocialgoodnum".equals(model.getRequest_code())) {
            GoodNumModel bankcardModel = (GoodNumModel) model.getResult();
            // Identity comparison means the reply is applied only if the card still shows the
            // exact post that was liked. praisestatus is the value requested in the last click.
            if (socialmodel != null && socialmodel == praisemodel) {
                socialmodel.praisecount = bankcardModel.praisecount;
                socialmodel.praisestatus = praisestatus;
                updateView();
            }
        } else if ("rq_gettangtangtie".equals(model.getRequest_code())) {
            SocialInfoModel socialInfoModel = (SocialInfoModel) model.getResult();
            // The fetched post replaces the model even when it is null or has no acskey.
            socialmodel = socialInfoModel;
            // A post counts as valid only if it has a non-empty acskey. Otherwise the card is
            // emptied, and socialmodel keeps the invalid value.
            if (socialmodel != null && socialmodel.acskey != null && socialmodel.acskey.length() > 0) {
                updateView();
                // A right swipe brings the new card in from the left. Anything else, including the
                // initial empty value, brings it in from the right.
                if (direct.equals("right")) {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_left);
                    startAnimation(anim);

                } else {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
                    startAnimation(anim);
                }
            } else {
                removeAllViews();
            }
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        // Failures of both requests, like and next post, show the error message from the response.
        mContext.showToast(model.getError_msg());
    }

    @Override
    public void onTaskFinished(String request_code) {

    }
}
