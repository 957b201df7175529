/*
 * Binds the five views of an announcement row to AnnouncementAdapter.ItemHolder fields, using the
 * ButterKnife Unbinder pattern. The constructor looks up each id in the source view. unbind hands
 * the views back by nulling those fields.
 */
package com.welvazo.claimdibike.app.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class AnnouncementAdapter$ItemHolder_ViewBinding implements Unbinder {
  private AnnouncementAdapter.ItemHolder target;

  public AnnouncementAdapter$ItemHolder_ViewBinding(AnnouncementAdapter.ItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or has a different
    // view type. The quoted field name is used only in that error message.
    target.tvTitleNews = Utils.findRequiredViewAsType(source, R.id.tv_title_news, "field 'tvTitleNews'", TextView.class);
    target.tvShortDescription = Utils.findRequiredViewAsType(source, R.id.tv_short_description, "field 'tvShortDescription'", TextView.class);
    target.tvNewsDate = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tvNewsDate'", TextView.class);
    target.ivNewsNew = Utils.findRequiredViewAsType(source, R.id.iv_news_new, "field 'ivNewsNew'", ImageView.class);
    target.ivNewsFavorite = Utils.findRequiredViewAsType(source, R.id.iv_news_favorite, "field 'ivNewsFavorite'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnnouncementAdapter.ItemHolder target = this.target;
    // A second unbind call fails, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleNews = null;
    target.tvShortDescription = null;
    target.tvNewsDate = null;
    target.ivNewsNew = null;
    target.ivNewsFavorite = null;
  }
}
