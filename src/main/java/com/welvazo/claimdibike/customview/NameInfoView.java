/*
 * A compound form for a person's name, with a searchable title picker and first and last name
 * fields, inflated from a layout and added as this view's only child. setDefault fills the form
 * from a GraphName, and get builds a new GraphName from what is on screen. The chosen title is
 * kept in titleName, which is set either by the spinner's selection callback or by setDefault.
 * validate checks the title, then the first name, then the last name, and stops at the first one
 * that is missing.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphName;
import com.telvetro.claimdilibrary.graph.GraphTitleName;

public class NameInfoView extends LinearLayout{
    private Context context;
    private LinearLayout rootView;
    private EditText edtFirstName, edtLastName;
    private SearchSpinner spinnerSearchTitleName;
    /**
     * Stays null until a title is picked or prefilled, and while it is null get() leaves the title
     * unset.
     */
    private GraphTitleName titleName = null;
    /**
     * validate uses these backgrounds: the red border marks the field that failed and the gray one
     * restores a field that passes.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    public NameInfoView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params given to addView below decide the size:
        // full width and wrapped height.
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_name, null);
        edtFirstName = rootView.findViewById(R.id.edt_first_name);
        edtLastName = rootView.findViewById(R.id.edt_last_name);
        spinnerSearchTitleName = rootView.findViewById(R.id.spinner_search_title_name);
        spinnerSearchTitleName.setTitleHint(context.getString(R.string.ph_report_title_name));
        spinnerSearchTitleName.init(SearchSpinner.TypeSpinner.TITLE_NAME);
        spinnerSearchTitleName.setOnSelectedItem(new SearchSpinner.CallBackSelectedItem() {
            @Override
            public void onSelectedItem(BaseLookupGraph _titleName) {
                titleName = (GraphTitleName) _titleName;
            }
        });

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDefault(GraphName from){
        // A null source leaves every field as it was.
        if(from == null) return;
        edtFirstName.setText(Utils.stringNotNull(from.getFirstName()));
        edtLastName.setText(Utils.stringNotNull(from.getLastName()));
        if(from.getTitle() != null) {
            spinnerSearchTitleName.setSelectionSpinner(from.getTitle().getId());
            // titleName is stored here as well, so get() returns this title without depending on
            // the selection callback.
            titleName = from.getTitle();
        }
    }

    public GraphName get(){
        GraphName graphName = new GraphName();
        // Both names are trimmed, so a blank field gives an empty string rather than null.
        graphName.setFirstName(edtFirstName.getText().toString().trim());
        graphName.setLastName(edtLastName.getText().toString().trim());
        if(titleName != null) {
            graphName.setTitle(titleName);
        }
        return graphName;
    }

    public boolean validate(){

        // The title check asks the spinner for its selection instead of reading titleName. Each
        // failed check highlights and focuses that field and returns at once, so fields after it
        // keep their previous background.
        if(spinnerSearchTitleName.getItemSelected() == null){
            spinnerSearchTitleName.setBackgroundResource(colorRequire);
            spinnerSearchTitleName.requestFocus();
            return  false;
        }else{
            spinnerSearchTitleName.setBackgroundResource(colorNormal);
        }

        // Text made only of whitespace counts as empty.
        if(edtFirstName.getText().toString().trim().isEmpty()){
            edtFirstName.setBackgroundResource(colorRequire);
            edtFirstName.requestFocus();
            return  false;
        }else{
            edtFirstName.setBackgroundResource(colorNormal);
        }

        if(edtLastName.getText().toString().trim().isEmpty()){
            edtLastName.setBackgroundResource(colorRequire);
            edtLastName.requestFocus();
            return  false;
        }else{
            edtLastName.setBackgroundResource(colorNormal);
        }

        return true;
    }
}
