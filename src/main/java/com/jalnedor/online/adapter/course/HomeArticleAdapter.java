/*
 * Binds article cards showing the course avatar, titles, description, picture, view count and
 * bookmark count, with share and bookmark actions. Sharing is handled inside the adapter through
 * ShareHelper with the article id. Bookmarking is handed to an optional ValueCallback set through
 * setBookmarkListener, which receives the whole ChapterBean. The adapter itself never changes
 * bookmark state or counts.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.ChapterBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.share.ShareHelper;

import java.util.List;

public class HomeArticleAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    /**
     * Null until setBookmarkListener is called; while it is null, taps on the bookmark area do
     * nothing.
     */
    private ValueCallback bookmarkListener;

    public HomeArticleAdapter(@Nullable List<ChapterBean> data) {
        super(R.layout.adapter_home_article_course_item, data);
    }

    private void shareArticle(String articleId) {
        ShareHelper.shareByCategory(mContext, articleId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChapterBean article) {
        ImageView iv_avator = helper.getView(R.id.iv_avator);
        ImageLoader2.loadUrlRoundedRadius(mContext, iv_avator, article.courseImageUrl, 12);

        helper.setText(R.id.tv_title, article.courseName);
        helper.setText(R.id.tv_desc, article.title);
        helper.setText(R.id.tv_content, article.description);

        ImageView iv_article_pic = helper.getView(R.id.iv_article_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, iv_article_pic, article.imgUrl, 4);

        helper.setText(R.id.tv_view_count, String.valueOf(article.viewCount));
        helper.setText(R.id.tv_collection_count, String.valueOf(article.bookmarkCount));
        // Both branches set the colour and the icon, so a recycled row never keeps the bookmarked
        // look of an earlier article.
        if (article.bookMark) {
            ((TextView) helper.getView(R.id.tv_collection_count)).setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            ((ImageView) helper.getView(R.id.iv_bookmark)).setImageResource(R.drawable.icon_course_like_check);
        } else {
            ((TextView) helper.getView(R.id.tv_collection_count)).setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            ((ImageView) helper.getView(R.id.iv_bookmark)).setImageResource(R.drawable.icon_course_like);
        }

        // Listeners are set on every bind and capture this row's article, replacing any left by an
        // earlier binding.
        helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle(article.id);
            }
        });

        helper.getView(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                if (bookmarkListener != null) {
                    bookmarkListener.invoke(article);
                }
            }
        });
    }

    public void setBookmarkListener(ValueCallback callback) {
        this.bookmarkListener = callback;
    }
}
