/*
 * Fills SketchLayout's view fields from a view hierarchy and later clears them. The constructor
 * looks up each id and casts it to the field's declared type through Utils.findRequiredViewAsType.
 * That call fails with an error naming the field when the view is absent or of another type.
 * unbind drops the target and nulls every field, and it works only once.
 */
package com.welvazo.claimdibike.app.sketch.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.SketchText;
import com.xiaopo.flying.sticker.StickerView;

import uk.co.senab.photoview.PhotoView;

public class SketchLayout_ViewBinding implements Unbinder {

  private SketchLayout target;

  /**
   * Keeps the target so that unbind can clear the same object later. The quoted labels appear only
   * in the error raised for a missing or mistyped view.
   */
  public SketchLayout_ViewBinding(SketchLayout target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSubCategory'", RecyclerView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.image_menu, "field 'ivMenu'", ImageView.class);
    target.ivMenuTemp = Utils.findRequiredViewAsType(source, R.id.image_menu_temp, "field 'ivMenuTemp'", ImageView.class);
    target.ivRoad = Utils.findRequiredViewAsType(source, R.id.iv_road, "field 'ivRoad'", ImageView.class);
    target.ivSaved = Utils.findRequiredViewAsType(source, R.id.image_save, "field 'ivSaved'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'ivDelete'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'ivRotate'", ImageView.class);
    target.lnMenu = Utils.findRequiredViewAsType(source, R.id.ln_menu, "field 'lnMenu'", LinearLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.sketchText = Utils.findRequiredViewAsType(source, R.id.sketch_text, "field 'sketchText'", SketchText.class);
    target.lnSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category, "field 'lnSubCategory'", LinearLayout.class);
    target.lnTemp = Utils.findRequiredViewAsType(source, R.id.ln_temp, "field 'lnTemp'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.lnNoSketch = Utils.findRequiredViewAsType(source, R.id.ln_no_sketch, "field 'lnNoSketch'", LinearLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    SketchLayout target = this.target;
    // A second unbind reaches this line with a null target and throws, because the first call
    // cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding counts as used even though the
    // field resets below still run on the local copy.
    this.target = null;

    // After these resets, any SketchLayout listener that fires and reads one of these fields gets
    // a NullPointerException.
    target.root = null;
    target.rvCategory = null;
    target.rvSubCategory = null;
    target.ivMenu = null;
    target.ivMenuTemp = null;
    target.ivRoad = null;
    target.ivSaved = null;
    target.ivDelete = null;
    target.ivClose = null;
    target.ivRotate = null;
    target.lnMenu = null;
    target.stickerView = null;
    target.sketchText = null;
    target.lnSubCategory = null;
    target.lnTemp = null;
    target.btnBack = null;
    target.lnNoSketch = null;
    target.photoView = null;
  }
}
