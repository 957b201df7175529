/*
 * Binds the sketch screen's views onto public fields, creates a SketchPresenter tied to the given
 * ISketchView, and routes taps to that presenter. The constructor binds views first, then creates
 * the presenter, then installs listeners, because every listener reads bound fields or the
 * presenter. The menu, temporary menu and close icons call onMenuClicked(false), while a double
 * tap on the photo view calls it with true. The back button switches from the sub-category panel
 * to the category list by itself, without the presenter. getCategoryImages builds the fixed list
 * of sketch groups that the category lists show.
 */
package com.welvazo.claimdibike.app.sketch.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.sketch.presenters.SketchPresenter;
import com.welvazo.claimdibike.customview.SketchText;
import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.welvazo.claimdibike.repository.SketchImageRepo;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SketchLayout {

    @BindView(R.id.root)
    public RelativeLayout root;
    @BindView(R.id.rv_category)
    public RecyclerView rvCategory;
    @BindView(R.id.rv_sub_category)
    public RecyclerView rvSubCategory;
    @BindView(R.id.image_menu)
    public ImageView ivMenu;
    @BindView(R.id.image_menu_temp)
    public ImageView ivMenuTemp;
    @BindView(R.id.iv_road)
    public ImageView ivRoad;
    @BindView(R.id.image_save)
    public ImageView ivSaved;
    @BindView(R.id.image_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_rotate)
    public ImageView ivRotate;
    @BindView(R.id.ln_menu)
    public LinearLayout lnMenu;
    @BindView(R.id.sticker_view)
    public StickerView stickerView;
    @BindView(R.id.sketch_text)
    public SketchText sketchText;
    @BindView(R.id.sub_category)
    public LinearLayout lnSubCategory;
    @BindView(R.id.ln_temp)
    public LinearLayout lnTemp;
    @BindView(R.id.btn_back)
    public ImageButton btnBack;
    @BindView(R.id.ln_no_sketch)
    public LinearLayout lnNoSketch;
    @BindView(R.id.photoView)
    public PhotoView photoView;

    /**
     * Public so the screen can call the presenter directly; it is created once per SketchLayout.
     */
    public SketchPresenter presenter;
    private Activity activity;


    public SketchLayout(Activity activity, ISketchView view) {
        // Fills the @BindView fields from the activity's content view; a required view that is
        // absent or of another type makes this throw, so the layout must contain every bound id.
        ButterKnife.bind(this, activity);
        this.activity = activity;

        // The presenter gets the view callbacks, not this layout, so results reach the screen
        // through ISketchView.
        presenter = new SketchPresenter(activity, view);

        setListener();

        // Only the double tap does anything here; both other callbacks ignore the event and return
        // false.
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Passes true, unlike the icon and close taps, which pass false.
                presenter.onMenuClicked(true);
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * With zero items nothing changes: the recycler keeps its visibility and any earlier adapter.
     * Otherwise it is made visible and given a new horizontal LinearLayoutManager on each call.
     */
    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Must run after binding; each listener reads a bound view or the presenter when it fires.
     */
    private void setListener() {

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClicked(false);
            }
        });

        ivMenuTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClicked(false);
            }
        });

        // Leaves the sub-category level on the screen alone: it hides the rotate control and the
        // sub-category panel and shows the top-level category list again.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRotate.setVisibility(View.GONE);
                lnSubCategory.setVisibility(View.GONE);
                rvCategory.setVisibility(View.VISIBLE);
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads ivRoad's rotation at the moment of the click, so the presenter receives
                // the live angle, not a stored copy.
                presenter.onRotateImageView(ivRoad.getRotation());
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.alertDeleteBefore();
            }
        });

        ivSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.alertSaveBefore();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClicked(false);
            }
        });
    }

    /**
     * Shows the plus icon on the menu view.
     */
    public void setMenuOpen() {
        ivMenu.setImageResource(R.drawable.ic_plus_sketch);
    }

    public void setMenuClose() {
        // Resource id 0 clears the drawable, so the menu view shows no image.
        ivMenu.setImageResource(0);
    }

    /**
     * Always returns six entries in this order: road, carInsure, carParty, arrow, environment,
     * text. Each entry pairs a group's toString name with the repository images looked up by that
     * same name. Whether a group's image list is empty depends on the repository.
     */
    public List<CategorySketchImage> getCategoryImages(SketchImageRepo sketchImageRepo) {

        List<CategorySketchImage> categorySketchImages = new ArrayList<>();

        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.road.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.road.toString())));
        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.carInsure.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.carInsure.toString())));
        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.carParty.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.carParty.toString())));
        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.arrow.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.arrow.toString())));
        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.environment.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.environment.toString())));
        categorySketchImages.add(new CategorySketchImage(SketchImageRepo.SketchGroupName.text.toString(),
                sketchImageRepo.getSketchImagesByGroupName(SketchImageRepo.SketchGroupName.text.toString())));

        return categorySketchImages;
    }

}
