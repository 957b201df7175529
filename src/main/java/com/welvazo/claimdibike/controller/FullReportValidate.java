/*
 * Checks the two car records of a full report and tells the caller which report screen still lacks
 * data. Each public method walks its checks in a fixed order and calls the listener once: with the
 * class of the first screen that has a gap, or with null when everything passes. Car-info checks
 * come before driver checks, so an incomplete car section hides any driver gaps until it is
 * filled. Two private helpers share the driver's name check (first name, last name, title id) and
 * address check (province, aumphur, district ids). A value counts as present when Utils.isNotNull
 * accepts it; for nested objects the object must be non-null and its id must pass.
 */
package com.welvazo.claimdibike.controller;

import com.welvazo.claimdibike.app.report.ReportCarInsuranceDriverInfo;
import com.welvazo.claimdibike.app.report.ReportCarInsuranceInfo;
import com.welvazo.claimdibike.app.report.ReportCarPartyDriverInfo;
import com.welvazo.claimdibike.app.report.ReportCarPartyInfo;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.telvetro.claimdilibrary.graph.GraphLocation;
import com.telvetro.claimdilibrary.graph.GraphName;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;

public class FullReportValidate {

    /**
     * The party check needs registration, province id and capacity id, then a driver with full
     * name, gender, full address and relation id. For example, complete car info with a null
     * driver sends the user to ReportCarPartyDriverInfo.
     */
    public void validateCarParty(CarPartyResponse carPartyResponse, ValidateListener validateListener) {
        if (carPartyResponse == null) {
            validateListener.onResult(ReportCarPartyInfo.class);
            return;
        } else {
            // getInfo() is dereferenced directly, so a response passed in here is expected to
            // carry its info object.
            GraphCarInfo graphCarInfo = carPartyResponse.getInfo();
            if (!Utils.isNotNull(graphCarInfo.getRegis())) {
                validateListener.onResult(ReportCarPartyInfo.class);
                return;
            } else if (graphCarInfo.getRegisProvince()==null||!Utils.isNotNull(graphCarInfo.getRegisProvince().getId())) {
                validateListener.onResult(ReportCarPartyInfo.class);
                return;
            } else if(graphCarInfo.getCarCapacity()==null|| !Utils.isNotNull(graphCarInfo.getCarCapacity().getId())){
                validateListener.onResult(ReportCarPartyInfo.class);
                return;
            }
            // Driver checks are reached only when every car-info check above has passed.
            GraphCarDriver graphCarDriver = carPartyResponse.getDriver();
            if(graphCarDriver==null){
                validateListener.onResult(ReportCarPartyDriverInfo.class);
                return;
            }else if(validateGraphNameInfo(graphCarDriver)==false){
                validateListener.onResult(ReportCarPartyDriverInfo.class);
                return;
            }else if(!Utils.isNotNull(graphCarDriver.getGender())){
                validateListener.onResult(ReportCarPartyDriverInfo.class);
                return;
            }else if(validateGraphLocation(graphCarDriver.getDriverLocation())==false){
                validateListener.onResult(ReportCarPartyDriverInfo.class);
                return;
            }else if(graphCarDriver.getRelation()==null||!Utils.isNotNull(graphCarDriver.getRelation().getId())){
                validateListener.onResult(ReportCarPartyDriverInfo.class);
                return;
            }
        }


        validateListener.onResult(null);
    }

    /**
     * The insurer check is stricter than the party one: it also needs insurance company id,
     * chassis and brand, and the driver additionally needs ID card, phone, issued date and licence
     * card type id.
     */
    public void validateCarInsurer(CarInsurerResponse carInsurerResponse, ValidateListener validateListener) {
        if (carInsurerResponse == null) {
            validateListener.onResult(ReportCarInsuranceInfo.class);
            return;
        } else {
            GraphCarInfo graphCarInfo = carInsurerResponse.getInfo();

            if (graphCarInfo.getInsuranceCompany()==null||!Utils.isNotNull(graphCarInfo.getInsuranceCompany().getId())) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            } else if (!Utils.isNotNull(graphCarInfo.getChassis())) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            } else if (!Utils.isNotNull(graphCarInfo.getRegis())) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            } else if (graphCarInfo.getRegisProvince()==null||!Utils.isNotNull(graphCarInfo.getRegisProvince().getId())) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            } else if (graphCarInfo.getCarBrand()==null) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            } else if (graphCarInfo.getCarCapacity()==null) {
                validateListener.onResult(ReportCarInsuranceInfo.class);
                return;
            }
            // Same order as the party driver checks, with ID card, phone and issued date inserted
            // after gender.
            GraphCarDriver graphCarDriver = carInsurerResponse.getDriver();
            if(graphCarDriver==null){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(validateGraphNameInfo(graphCarDriver)==false){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(!Utils.isNotNull(graphCarDriver.getGender())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(!Utils.isNotNull(graphCarDriver.getIdCard())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(!Utils.isNotNull(graphCarDriver.getTel())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            } else if(!Utils.isNotNull(graphCarDriver.getIssuedDate())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(validateGraphLocation(graphCarDriver.getDriverLocation())==false){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(graphCarDriver.getRelation()==null||!Utils.isNotNull(graphCarDriver.getRelation().getId())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }else if(graphCarDriver.getLicenseCardType()==null||!Utils.isNotNull(graphCarDriver.getLicenseCardType().getId())){
                validateListener.onResult(ReportCarInsuranceDriverInfo.class);
                return;
            }

        }

        validateListener.onResult(null);
    }

   /**
    * Returns false at the first missing part; a title object without an id fails like a missing
    * title.
    */
   private boolean validateGraphNameInfo(GraphCarDriver graphCarDriver){
        GraphName graphName = graphCarDriver.getNameInfo();
        if(graphName==null )return false;
        else{
            if(!Utils.isNotNull(graphName.getFirstName())){
                return false;
            }
            else if(!Utils.isNotNull(graphName.getLastName())){
                return false;
            }else if(graphName.getTitle()==null||!Utils.isNotNull(graphName.getTitle().getId())){
                return false;
            }
            return true;
        }
    }

    /**
     * All three address levels need ids, so a location with province and aumphur but no district
     * fails.
     */
    private boolean validateGraphLocation(GraphLocation graphLocation){
        if(graphLocation ==null )return false;
        else{
            if(graphLocation.getProvince()==null|| !Utils.isNotNull(graphLocation.getProvince().getId())){
                return false;
            }
            else if(graphLocation.getAumphur()==null||!Utils.isNotNull(graphLocation.getAumphur().getId())){
                return false;
            }else if(graphLocation.getDistrict()==null||!Utils.isNotNull(graphLocation.getDistrict().getId())){
                return false;
            }
            return true;
        }
    }

    /**
     * Receives the screen class to open next, or null when the record is complete.
     */
    public interface ValidateListener {
        void onResult(Class<?> intentTo);
    }


}
