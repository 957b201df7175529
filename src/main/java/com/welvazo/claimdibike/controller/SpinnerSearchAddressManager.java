/*
 * Drives three linked search spinners, for province, aumphur and tumbon, where each level's list
 * is loaded from MasterDataModel using the id chosen at the level above. setDefault may be called
 * first to preset values. setProvince then fills provinces and walks the preset chain downward,
 * loading and selecting each level in turn. Selection listeners are attached only when that chain
 * stops: at the last level, at a level with no preset, or on a failed load. Afterwards, picking a
 * province clears and reloads both lower levels, picking an aumphur clears and reloads tumbons,
 * and the getters return the current selections.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphAumphur;
import com.telvetro.claimdilibrary.graph.GraphDistrict;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.model.MasterDataModel;

import java.util.List;

public class SpinnerSearchAddressManager {

    private Context context;
    private SearchSpinner searchProvince;
    private SearchSpinner searchAumphur;
    private SearchSpinner searchTombon;

    /**
     * Current selections, seeded by setDefault and replaced by the listeners. Clearing a higher
     * level nulls the lower ones.
     */
    private GraphProvince mProvince;
    private GraphAumphur mAumphur;
    private GraphDistrict mTumbon;

    MasterDataModel masterDataModel;

    public SpinnerSearchAddressManager(Context context, SearchSpinner searchProvince, SearchSpinner searchAumphur, SearchSpinner searchTombon) {
        this.context = context;
        this.searchProvince = searchProvince;
        this.searchAumphur = searchAumphur;
        this.searchTombon = searchTombon;

        masterDataModel = new MasterDataModel(context);
    }


    /**
     * The lower spinners are emptied first so they do not show entries from an earlier province
     * while the new lists load.
     */
    public void setProvince() {
        this.searchProvince.init(SearchSpinner.TypeSpinner.PROVINCE_ADDRESS);

        searchTombon.initOther(null);
        searchAumphur.initOther(null);
        if (mProvince != null) {
            this.searchProvince.setSelectionSpinner(mProvince.getId());
            // With a preset province, the chain continues into aumphurs, and the listeners are
            // attached later by the chain.
            loadAumphur(mProvince.getId());
        } else {
            setListener();
        }
    }

    private void loadAumphur(String provinceId) {
        masterDataModel.getAumphurs(provinceId, new MasterDataModel.AumphurCallback() {
            @Override
            public void onSuccess(List<GraphAumphur> graphAumphurs) {
                setSearchAumphur(graphAumphurs);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // On failure both lower spinners stay empty, but the listeners are still attached
                // so the user can pick again.
                searchTombon.initOther(null);
                searchAumphur.initOther(null);
                setListener();
            }
        });

    }

    /**
     * With a preset aumphur this selects it and goes on to tumbons; otherwise the chain stops here
     * and attaches the listeners.
     */
    public void setSearchAumphur(List<GraphAumphur> aumphurList) {
        searchTombon.initOther(null);
        searchAumphur.initOther(aumphurList);

        if (mAumphur != null) {
            searchAumphur.setSelectionSpinner(mAumphur.getId());
            loadTumbon(mAumphur.getId());
        } else {
            setListener();
        }
    }

    private void loadTumbon(String aumphurId) {
        masterDataModel.getTumbons(aumphurId, new MasterDataModel.TumbonCallback() {
            @Override
            public void onSuccess(List<GraphDistrict> districtList) {
                setSearchTumbon(districtList);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                setListener();
            }
        });
    }

    public void setSearchTumbon(List<GraphDistrict> districtList) {
        searchTombon.initOther(districtList);

        // Each path of the chain ends here or earlier in setListener, whether or not a tumbon was
        // preset.
        if (mTumbon != null) {
            searchTombon.setSelectionSpinner(mTumbon.getId());
        }

        setListener();
    }


    public void setDefault(GraphProvince graphProvince, GraphAumphur graphAumphur, GraphDistrict graphDistrict) {
        this.mProvince = graphProvince;
        this.mAumphur = graphAumphur;
        this.mTumbon = graphDistrict;
    }


    /**
     * Runs at the end of every chain path, including after user-triggered reloads, so it can run
     * many times and sets the same three handlers each time.
     */
    private void setListener() {
        searchProvince.setOnSelectedItem(new SearchSpinner.CallBackSelectedItem() {
            @Override
            public void onSelectedItem(BaseLookupGraph lookupGraph) {
                Logger.logInfo("province selected");
                mProvince = (GraphProvince) lookupGraph;

                // A province change invalidates both lower levels. Since mAumphur is now null, the
                // following load fills aumphurs and stops without selecting one.
                searchAumphur.setObjectSelected(null);
                searchTombon.setObjectSelected(null);
                searchTombon.initOther(null);
                searchAumphur.initOther(null);
                mTumbon = null;
                mAumphur = null;


                loadAumphur(mProvince.getId());
            }
        });

        searchTombon.setOnSelectedItem(new SearchSpinner.CallBackSelectedItem() {
            @Override
            public void onSelectedItem(BaseLookupGraph lookupGraph) {
                mTumbon = (GraphDistrict) lookupGraph;
            }
        });

        searchAumphur.setOnSelectedItem(new SearchSpinner.CallBackSelectedItem() {
            @Override
            public void onSelectedItem(BaseLookupGraph lookupGraph) {
                mAumphur = (GraphAumphur) lookupGraph;

                // An aumphur change clears only the tumbon level, and the province stays as it is.
                mTumbon = null;
                searchTombon.setObjectSelected(null);
                loadTumbon(mAumphur.getId());
            }
        });
    }


    public GraphProvince getmProvince() {
        return mProvince;
    }

    public GraphAumphur getmAumphur() {
        return mAumphur;
    }

    public GraphDistrict getmTumbon() {
        return mTumbon;
    }
}
