/*
 * Shows a button that opens a searchable dialog of lookup items and records the item the user
 * picks. init or initOther sets a TypeSpinner, which decides where the list comes from: a
 * repository, the caller's own items for OTHER, or damage parts filtered by category.
 * initSearchAdapter then wraps that list in a SearchAdapter and SearchItemDialog and makes the tap
 * area open the dialog. A pick in the dialog, or a call to setSelectionSpinner with a name or id,
 * sets the button text, stores the item in objectSelected and calls the registered
 * CallBackSelectedItem.
 */
package com.welvazo.claimdibike.customview.spinner.search_spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.ReportCarInsuranceDamage;
import com.welvazo.claimdibike.repository.CarBrandRepo;
import com.welvazo.claimdibike.repository.DamagePartsRepo;
import com.welvazo.claimdibike.repository.InsurerRepo;
import com.welvazo.claimdibike.repository.ProvinceRepo;
import com.welvazo.claimdibike.repository.RelationshipRepo;
import com.welvazo.claimdibike.repository.TitleNameRepo;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.graph.GraphRelation;
import com.telvetro.claimdilibrary.graph.GraphTitleName;

import java.util.ArrayList;
import java.util.List;

public class SearchSpinner extends FrameLayout {

    /**
     * Holds a placeholder until setTitleHint or setTitleText replaces it. clearToDefault puts this
     * value back as the button hint on every init, so it must be set before init to show up after
     * a reset.
     */
    private String textHint;
    private Button buttonSpinner;
    private List<GraphInsuranceCompany> insuranceCompanyList;
    private List<GraphCarBrand> carBrandList;
    private List<GraphCarModel> carModelList;
    private List<GraphProvince> provinceList;
    private List<GraphRelation> relationList;
    private List<GraphTitleName> titleNames;
    /**
     * damagePartsAllList holds every part from DamagePartsRepo. damagePartsFilter is one list
     * instance for the whole life of this view: each damage init clears it, refills it and hands
     * it to the adapter. filterISP and filter(String) only ever append to it.
     */
    private List<GraphDamageParts> damagePartsAllList, damagePartsFilter;
    /**
     * Holds this view's own copy of the caller's items for OTHER. initOther clears and refills it
     * instead of replacing it, so it stays the same list instance every time.
     */
    private List<BaseLookupGraph> others;
    private CallBackSelectedItem callBackSelectedItem;
    /**
     * Stays null until a dialog pick, a match in setSelectionSpinner or a call to
     * setObjectSelected. clearToDefault sets it back to null on every init.
     */
    private Object objectSelected;
    private TypeSpinner typeSpinner;
    private Context context;
    private FrameLayout flSpinnerOnClick, rootView;
    /**
     * Passed only to the OTHER dialog. The two-argument initOther sets it, and a later
     * one-argument initOther keeps whatever was set last.
     */
    private SearchView.OnQueryTextListener queryTextListener;
    /**
     * These category codes are compared with GraphDamageParts.getCategoryType. DAMAGE keeps ALL
     * and INS, while DAMAGECAR and DAMAGEBIKE keep CLM and ALL.
     */
    private static String allCategory = "ALL";
    private static String insCategory = "INS";
    private static String clmCategory = "CLM";

    public SearchSpinner(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.textHint = "Selected please setTitleHint";
        this.damagePartsAllList      = new ArrayList<>();
        this.damagePartsFilter       = new ArrayList<>();
        this.others = new ArrayList<>();
        this.context = context;
        // The layout is inflated with no parent and then added at MATCH_PARENT in both directions,
        // so the button and the tap area fill this view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) inflater.inflate(R.layout.search_spinner, null);
        flSpinnerOnClick = rootView.findViewById(R.id.fl_search_spinner);
        buttonSpinner = rootView.findViewById(R.id.btn_search_spinner);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs at the start of every init so that switching type never leaves the previous type's text
     * or selection on screen.
     */
    private void clearToDefault() {
        buttonSpinner.destroyDrawingCache();
        buttonSpinner.setText(null);
        buttonSpinner.setHint(textHint);
        objectSelected = null;
    }

    /**
     * Must run before setSelectionSpinner, because that method switches on typeSpinner.
     */
    public void init(TypeSpinner typeSpinner) {
        this.typeSpinner = typeSpinner;
        initSearchAdapter();
    }

    public void setTitleHint(String titleHint){
        this.textHint = titleHint;
        buttonSpinner.setHint(titleHint);
    }

    /**
     * Also overwrites textHint, so after a later init empties the button, this text comes back as
     * the hint.
     */
    public void setTitleText(String titleText){
        this.textHint = titleText;
        buttonSpinner.setText(titleText);
    }

    /**
     * typeSpinner holds a single value, so at most one branch runs even though the later ifs are
     * not chained with else. Each branch loads its list, wraps it in an adapter and dialog, and
     * calls setListener, which replaces the tap handler.
     */
    private void initSearchAdapter() {
        clearToDefault();
        if (typeSpinner.equals(TypeSpinner.PROVINCE_ADDRESS)) {
            ProvinceRepo provinceRepo = new ProvinceRepo(context);
            this.provinceList = provinceRepo.getProvincesAddress();

            SearchAdapter searchAdapter = new SearchAdapter<GraphProvince>(context, provinceList);
            setListener(new SearchItemDialog(context, searchAdapter), provinceList);
        } else if (typeSpinner.equals(TypeSpinner.INSURANCE)) {
            InsurerRepo insurerRepo = new InsurerRepo(context);
            this.insuranceCompanyList = insurerRepo.getInsuredComps(false);

            SearchAdapter searchAdapter = new SearchAdapter<GraphInsuranceCompany>(context, insuranceCompanyList);
            setListener(new SearchItemDialog(context, searchAdapter), insuranceCompanyList);
        }else if (typeSpinner.equals(TypeSpinner.BRAND)) {
            CarBrandRepo carBrandRepo = new CarBrandRepo(context);
            this.carBrandList = carBrandRepo.getCarBrands();

            SearchAdapter searchAdapter = new SearchAdapter<GraphCarBrand>(context, carBrandList);
            setListener(new SearchItemDialog(context, searchAdapter), carBrandList);
        }else if (typeSpinner.equals(TypeSpinner.RELATIONSHIP)) {
            RelationshipRepo relationshipRepo = new RelationshipRepo(context);
            this.relationList = relationshipRepo.getRelationships();

            SearchAdapter searchAdapter = new SearchAdapter<GraphRelation>(context, relationList);
            setListener(new SearchItemDialog(context, searchAdapter), relationList);
        }else if (typeSpinner.equals(TypeSpinner.TITLE_NAME)) {
            TitleNameRepo titleNameRepo = new TitleNameRepo(context);
            this.titleNames = titleNameRepo.getTitleNames();

            SearchAdapter searchAdapter = new SearchAdapter<GraphTitleName>(context, titleNames);
            setListener(new SearchItemDialog(context, searchAdapter), titleNames);
        }else if (typeSpinner.equals(TypeSpinner.OTHER)) {

            SearchAdapter searchAdapter = new SearchAdapter<BaseLookupGraph>(context, others);
            setListener(new SearchItemDialog(context, searchAdapter,this.queryTextListener), others);
        }

        if (typeSpinner.equals(TypeSpinner.PROVINCE_CAR_REGIS)) {
            ProvinceRepo provinceRepo = new ProvinceRepo(context);
            this.provinceList = provinceRepo.getProvincesCarRegis();

            SearchAdapter searchAdapter = new SearchAdapter<GraphProvince>(context, provinceList);
            setListener(new SearchItemDialog(context, searchAdapter), provinceList);
        }

        if(typeSpinner.equals(TypeSpinner.DAMAGE)){
            DamagePartsRepo damagePartsRepo = new DamagePartsRepo(context);
            this.damagePartsAllList = damagePartsRepo.getDamageParts();
            // The clear is required because filterISP and filter(String) only append. Without it,
            // a second init of a damage type would list every part twice.
            this.damagePartsFilter.clear();
            // Keeps parts of any vehicle type whose category is ALL or INS. For example, a part
            // with category CLM is dropped here but kept for DAMAGECAR if its type matches.
            filterISP();

            SearchAdapter searchAdapter = new SearchAdapter<GraphDamageParts>(context, damagePartsFilter);
            setListener(new SearchItemDialog(context, searchAdapter), this.damagePartsFilter);
        }

        if(typeSpinner.equals(TypeSpinner.DAMAGECAR)){
            DamagePartsRepo damagePartsRepo = new DamagePartsRepo(context);
            this.damagePartsAllList = damagePartsRepo.getDamageParts();
            this.damagePartsFilter.clear();
            // For example, a part whose type equals CAR_TYPE is dropped if its category is INS and
            // kept if its category is ALL or CLM.
            filter(ReportCarInsuranceDamage.CAR_TYPE);

            SearchAdapter searchAdapter = new SearchAdapter<GraphDamageParts>(context, damagePartsFilter);
            setListener(new SearchItemDialog(context, searchAdapter), this.damagePartsFilter);
        }

        if(typeSpinner.equals(TypeSpinner.DAMAGEBIKE)){
            DamagePartsRepo damagePartsRepo = new DamagePartsRepo(context);
            this.damagePartsAllList = damagePartsRepo.getDamageParts();
            this.damagePartsFilter.clear();
            filter(ReportCarInsuranceDamage.BIKE_TYPE);

            SearchAdapter searchAdapter = new SearchAdapter<GraphDamageParts>(context, damagePartsFilter);
            setListener(new SearchItemDialog(context, searchAdapter), this.damagePartsFilter);
        }
    }

    /**
     * Loads the caller's items for OTHER, and a null list gives an empty dialog. The listener is
     * handed to the dialog built in initSearchAdapter.
     */
    public <T extends BaseLookupGraph> void initOther(List<T> others, SearchView.OnQueryTextListener queryTextListener){
        this.queryTextListener = queryTextListener;
        this.typeSpinner = TypeSpinner.OTHER;
        this.others.clear();
        if(others != null) {
            this.others.addAll(others);
        }
        initSearchAdapter();
    }

    /**
     * Works like the two-argument form but does not touch queryTextListener.
     */
    public <T extends BaseLookupGraph> void initOther(List<T> others){
        this.typeSpinner = TypeSpinner.OTHER;
        this.others.clear();
        if(others != null) {
            this.others.addAll(others);
        }
        initSearchAdapter();
    }

    /**
     * Looks up text in the list for the current type. If nothing matches, the button text and
     * selection stay unchanged. Damage types search the filtered list, so a part dropped by its
     * category cannot be selected this way.
     */
    public void setSelectionSpinner(String text) {
        switch (typeSpinner) {

            case PROVINCE_ADDRESS:
                filter(provinceList, text);
                break;

            case PROVINCE_CAR_REGIS:
                filter(provinceList, text);
                break;

            case INSURANCE:
                filter(insuranceCompanyList, text);
                break;

            case ISP_INSURANCE:
                filter(insuranceCompanyList, text);
                break;

            case BRAND:
                filter(carBrandList, text);
                break;

            case MODEL:
                filter(carModelList, text);
                break;

            case RELATIONSHIP:
                filter(relationList, text);
                break;

            case TITLE_NAME:
                filter(titleNames, text);
                break;

            case OTHER:
                filter(others, text);
                break;

            case DAMAGE:
                filter(damagePartsFilter,text);
                break;

            case DAMAGECAR:
                filter(damagePartsFilter,text);
                break;

            case DAMAGEBIKE:
                filter(damagePartsFilter,text);
                break;
        }
    }

    /**
     * Scans in list order, skips items whose name or id is null, and stops at the first item whose
     * name or id equals text exactly. For example, with items named A and B and text "B", B is
     * shown, stored and passed to the callback. A null or empty input returns at once.
     */
    private <T extends BaseLookupGraph> void filter(List<T> lookups, String text) {
        if(text == null){
            return;
        }
        if (lookups == null || lookups.isEmpty()) {
            return;
        }
        for (int i = 0; i < lookups.size(); i++) {
            if (lookups.get(i).getName() == null || lookups.get(i).getId() == null) {
                continue;
            }
            if (lookups.get(i).getName().equals(text) || lookups.get(i).getId().equals(text)) {
                this.buttonSpinner.setText(lookups.get(i).getName());
                this.objectSelected = lookups.get(i);
                if (this.callBackSelectedItem != null) {
                    this.callBackSelectedItem.onSelectedItem(lookups.get(i));
                }
                break;
            }
        }
    }

    /**
     * Each call replaces the click handler on the tap area, so only the dialog built by the latest
     * init opens.
     */
    public <T extends BaseLookupGraph> void setListener(final SearchItemDialog<T> searchItemDialog, final List<T> lookups) {

        this.flSpinnerOnClick.setOnClickListener(view -> searchItemDialog.show());

        searchItemDialog.setOnItemClickListener((parent, view, position, id) -> {
            // With no callback registered, a pick does nothing: the text, the selection and the
            // open dialog all stay as they are.
            if (this.callBackSelectedItem == null) {
                return;
            }
            if (lookups != null && lookups.size() > 0) {
                T graph = lookups.get(position);
                objectSelected = graph;
                buttonSpinner.setText(graph.getName());
                this.callBackSelectedItem.onSelectedItem(graph);
                // The dialog is dismissed only after the callback returns.
                searchItemDialog.dismiss();
            }
        });

    }

    public void setObjectSelected(Object objectSelected) {
        this.objectSelected = objectSelected;
    }

    public Object getItemSelected() {
        return objectSelected;
    }

    public CharSequence getText() {
        return buttonSpinner.getText();
    }

    /**
     * The same callback also fires for matches found by setSelectionSpinner, so it must be
     * registered before that call to be told about them.
     */
    public void setOnSelectedItem(CallBackSelectedItem callBackSelectedItem) {
        this.callBackSelectedItem = callBackSelectedItem;
    }

    public interface CallBackSelectedItem<T extends BaseLookupGraph> {
        void onSelectedItem(T t);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // The same drawable is set on the inner button as well as on this view.
        buttonSpinner.setBackgroundResource(resid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the tap area is toggled, so while disabled a tap no longer opens the dialog.
        this.flSpinnerOnClick.setEnabled(enabled);
    }

    public enum TypeSpinner {
        PROVINCE_ADDRESS, INSURANCE, BRAND, MODEL, ISP_INSURANCE, OTHER, RELATIONSHIP, TITLE_NAME, PROVINCE_CAR_REGIS, DAMAGE, DAMAGECAR, DAMAGEBIKE
    }

    // Keeps the parts of the given vehicle type whose category is CLM or ALL.
    public void filter(String vehicleType) {
        // A null list just returns. Results are appended to damagePartsFilter, so a caller outside
        // initSearchAdapter has to clear that list first.
        if (this.damagePartsAllList == null) {
            return;
        }
        for (int i = 0; i < damagePartsAllList.size(); i++) {
            if (vehicleType.equals(damagePartsAllList.get(i).getType()) &&
                    (damagePartsAllList.get(i).getCategoryType().equals(clmCategory) ||
                    damagePartsAllList.get(i).getCategoryType().equals(allCategory))) {
                damagePartsFilter.add(damagePartsAllList.get(i));
            }
        }
    }

    /**
     * Keeps each part whose category is ALL or INS, whatever its vehicle type, and appends it to
     * damagePartsFilter. A null damagePartsAllList adds nothing.
     */
    public void filterISP() {
        if (this.damagePartsAllList == null) {
            return;
        }
        for (int i = 0; i < damagePartsAllList.size(); i++) {
            if (isAllAndInsCategory(damagePartsAllList.get(i))) {
                damagePartsFilter.add(damagePartsAllList.get(i));
            }
        }
    }

    private boolean isAllAndInsCategory(GraphDamageParts item){
        return item.getCategoryType().equals(allCategory) || item.getCategoryType().equals(insCategory);
    }

}
