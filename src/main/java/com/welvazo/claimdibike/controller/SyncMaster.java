/*
 * Stores a master-data response from the server into local repositories, one repository per list,
 * and records the response's criteria string in the default shared preferences. Each list is saved
 * only when it is non-null and non-empty, so an absent or empty list makes no call on its
 * repository at all. Service types are handled in two steps: their sub-types are saved first,
 * keyed by the parent's numeric id, then the parent list itself. Everything runs synchronously on
 * the calling thread in the order written, and the criteria string is written only after every
 * save above it has returned.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.repository.AccessoryPartsRepo;
import com.welvazo.claimdibike.repository.AccidentTypeRepo;
import com.welvazo.claimdibike.repository.CarBrandRepo;
import com.welvazo.claimdibike.repository.CarCapacityRepo;
import com.welvazo.claimdibike.repository.CarColorRepo;
import com.welvazo.claimdibike.repository.CarModelRepo;
import com.welvazo.claimdibike.repository.CarTypeRepo;
import com.welvazo.claimdibike.repository.CauseOfLossRepo;
import com.welvazo.claimdibike.repository.DamageLevelRepo;
import com.welvazo.claimdibike.repository.DamagePartsRepo;
import com.welvazo.claimdibike.repository.InsurerRepo;
import com.welvazo.claimdibike.repository.LicenseTypeRepo;
import com.welvazo.claimdibike.repository.PopRecommendRepo;
import com.welvazo.claimdibike.repository.ProvinceRepo;
import com.welvazo.claimdibike.repository.ReasonRejectRepo;
import com.welvazo.claimdibike.repository.RelationshipRepo;
import com.welvazo.claimdibike.repository.ResultCaseRepo;
import com.welvazo.claimdibike.repository.ServiceTypeCopiesRepo;
import com.welvazo.claimdibike.repository.ServiceTypeRepo;
import com.welvazo.claimdibike.repository.SketchImageRepo;
import com.welvazo.claimdibike.repository.SubServiceTypeRepo;
import com.welvazo.claimdibike.repository.TitleNameRepo;
import com.welvazo.claimdibike.repository.WoundedAccidentTypeRepo;
import com.welvazo.claimdibike.repository.WoundedTypeRepo;
import com.telvetro.claimdilibrary.response.MasterDataResponse;

public class SyncMaster {
    /**
     * Passed to every repository constructor and getInstance call below.
     */
    Context context;
    /**
     * The application's default shared preferences, where the criteria string is kept.
     */
    SharedPreferences pref;
    public SyncMaster(Context context){
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveSyncMaster(MasterDataResponse response){
        // Opened at the start but written only at the end, so nothing reaches the preferences
        // unless every repository save before it returns without throwing.
        SharedPreferences.Editor editor = pref.edit();
        Logger.logInfo("start save");
        // Every block below follows the same guard: a null or empty list skips the save, so a
        // partial response leaves the repositories it omits untouched.
        if (response.getBrands() != null && response.getBrands().size() > 0)
            new CarBrandRepo(context).save(response.getBrands());

        if (response.getModels() != null && response.getModels().size() > 0)
            new CarModelRepo(context).save(response.getModels());

        if (response.getDamageLevels() != null && response.getDamageLevels().size() > 0)
            new DamageLevelRepo(context).save(response.getDamageLevels());

        if (response.getDamageParts() != null && response.getDamageParts().size() > 0)
            new DamagePartsRepo(context).save(response.getDamageParts());

        if (response.getProvinces() != null && response.getProvinces().size() > 0)
            new ProvinceRepo(context).save(response.getProvinces());

        if (response.getTypes() != null && response.getTypes().size() > 0)
            new CarTypeRepo(context).save(response.getTypes());

        if (response.getInsurances() != null && response.getInsurances().size() > 0)
            new InsurerRepo(context).save(response.getInsurances());

        if (response.getCauses() != null && response.getCauses().size() > 0)
            new CauseOfLossRepo(context).save(response.getCauses());

        if (response.getAccessoryParts() != null && response.getAccessoryParts().size() > 0)
            new AccessoryPartsRepo(context).save(response.getAccessoryParts());

        // ResultCaseRepo is obtained through getInstance, a shared instance, while the other
        // repositories are created fresh for each save.
        if (response.getResult_cases() != null && response.getResult_cases().size() > 0)
            ResultCaseRepo.getInstance(context).save(response.getResult_cases());

        if(response.getCarColors() != null && response.getCarColors().size() > 0)
            new CarColorRepo(context).save(response.getCarColors());

        if(response.getLicenseCardTypes() != null && response.getLicenseCardTypes().size() > 0)
            new LicenseTypeRepo(context).save(response.getLicenseCardTypes());

        if(response.getAccidentTypes() != null && response.getAccidentTypes().size() > 0)
            new AccidentTypeRepo(context).save(response.getAccidentTypes());

        if(response.getWoundedTypes() != null && response.getWoundedTypes().size() > 0)
            new WoundedTypeRepo(context).save(response.getWoundedTypes());

        if(response.getWoundedAccidentTypes() != null && response.getWoundedAccidentTypes().size() > 0)
            new WoundedAccidentTypeRepo(context).save(response.getWoundedAccidentTypes());

        // Both repositories are created once and reused across the loop rather than per service
        // type.
        if(response.getServiceTypes() != null && response.getServiceTypes().size() > 0){
            ServiceTypeRepo serviceTypeRepo = new ServiceTypeRepo(context);
            SubServiceTypeRepo subRepo = new SubServiceTypeRepo(context);
            // Walks the service types by index so each sub-type list can be saved with its
            // parent's id.
            for(int i = 0; i < response.getServiceTypes().size(); i++){
                // Only service types with a non-empty sub-type list are saved here. The parent id
                // is parsed with Integer.valueOf, so it must be a numeric string; example: id "7"
                // with two sub-types calls subRepo.save(thatList, 7).
                if(response.getServiceTypes().get(i).getGraphSubServiceType().size() != 0)
                    subRepo.save(response.getServiceTypes().get(i).getGraphSubServiceType(),
                            Integer.valueOf(response.getServiceTypes().get(i).id));
            }
            // Parents are saved after all their sub-types.
            serviceTypeRepo.save(response.getServiceTypes());
        }

        if(response.getServiceTypeCopies() != null && response.getServiceTypeCopies().size() > 0)
            new ServiceTypeCopiesRepo(context).save(response.getServiceTypeCopies());

        if(response.getReasonReject() != null && response.getReasonReject().size() > 0)
            new ReasonRejectRepo(context).save(response.getReasonReject());

        if(response.getSketchImages() != null && response.getSketchImages().size() > 0)
            new SketchImageRepo(context).save(response.getSketchImages());

        // Popup recommendation is a single object rather than a list, so only null is checked.
        if(response.getPopupRecommend() != null){
            new PopRecommendRepo(context).savePopupRecommend(response.getPopupRecommend());
        }

        if (response.getRelations() != null && response.getRelations().size() > 0) {
            new RelationshipRepo(context).save(response.getRelations());
        }

        if (response.getTitleName() != null && response.getTitleName().size() > 0) {
            new TitleNameRepo(context).save(response.getTitleName());
        }

        if (response.getCarCapacities() != null && response.getCarCapacities().size() > 0) {
            new CarCapacityRepo(context).save(response.getCarCapacities());
        }

        // Stores the criteria string under "pref_sync_master_data"; by the SharedPreferences
        // contract, a null criteria removes the key instead. apply updates the in-memory value at
        // once and writes to disk in the background.
        editor.putString("pref_sync_master_data",response.getCriteria());
        editor.apply();
    }
}
