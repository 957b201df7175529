/*
 * Collects the lookup tables the server sends in one JSON reply for Gson to fill by reflection.
 * Most are lists of Graph* entries; there are also a popup recommendation, an MQTT settings object
 * and a criteria string. Every field carries @Expose, so each is still read if the Gson instance
 * is built to skip fields without it. @SerializedName gives the JSON key wherever it differs from
 * the field name. Getters return the stored reference, so a caller who changes a returned list
 * changes what every later caller sees. Any key missing from the reply leaves its field null.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphAcceesoryParts;
import com.telvetro.claimdilibrary.graph.GraphAccidentType;
import com.telvetro.claimdilibrary.graph.GraphAumphur;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarCapacity;
import com.telvetro.claimdilibrary.graph.GraphCarColor;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphCarType;
import com.telvetro.claimdilibrary.graph.GraphCause;
import com.telvetro.claimdilibrary.graph.GraphDamageLevel;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;
import com.telvetro.claimdilibrary.graph.GraphDistrict;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.telvetro.claimdilibrary.graph.GraphLicenseCardType;
import com.telvetro.claimdilibrary.graph.GraphMQTT;
import com.telvetro.claimdilibrary.graph.GraphPictureTypes;
import com.telvetro.claimdilibrary.graph.GraphPopupRecommend;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.graph.GraphRelation;
import com.telvetro.claimdilibrary.graph.GraphResultCase;
import com.telvetro.claimdilibrary.graph.GraphServiceType;
import com.telvetro.claimdilibrary.graph.GraphServiceTypeCopies;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.graph.GraphStatus;
import com.telvetro.claimdilibrary.graph.GraphTitleName;
import com.telvetro.claimdilibrary.graph.GraphWoundedAccidentType;
import com.telvetro.claimdilibrary.graph.GraphWoundedType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterDataResponse {
    @SerializedName(value = "picture_types")
    @Expose
    private List<GraphPictureTypes> pictureTypes;

    @SerializedName(value = "damage_parts")
    @Expose
    private List<GraphDamageParts> damageParts;

    @SerializedName(value = "accessory_parts")
    @Expose
    private List<GraphAcceesoryParts> accessoryParts;

    @SerializedName(value = "sketch_images")
    @Expose
    private List<GraphSketchImage> sketchImages;

    /**
     * The key car_brands feeds brands, car_models feeds models and car_types feeds types. The
     * field names drop the car prefix, so the getters are getBrands, getModels and getTypes.
     */
    @SerializedName(value = "car_brands")
    @Expose
    private List<GraphCarBrand> brands;
    @SerializedName(value = "cause_of_losses")
    @Expose
    private List<GraphCause> causes;
    /**
     * The key is insurers, but the field and getter are named insurances.
     */
    @SerializedName(value = "insurers")
    @Expose
    private List<GraphInsuranceCompany> insurances;

    @SerializedName(value = "car_models")
    @Expose
    private List<GraphCarModel> models;
    @Expose
    private List<GraphProvince> provinces;
    @SerializedName(value = "relationships")
    @Expose
    private List<GraphRelation> relations;
    /**
     * Like provinces, this takes its key from the field name, statuses, so renaming the field
     * changes the key Gson looks for.
     */
    @Expose
    private List<GraphStatus> statuses;
    @Expose
    @SerializedName(value = "car_types")
    private List<GraphCarType> types;
    @Expose
    @SerializedName("damage_levels")
    private List<GraphDamageLevel> damageLevels;
    /**
     * A plain string read from the key criteria, again named only by the field. It stays null if
     * the key is missing.
     */
    @Expose
    private String criteria;

    /**
     * These accessors sit above the field they use. Java resolves fields regardless of declaration
     * order, so moving them changes nothing.
     */
    public GraphPopupRecommend getPopupRecommend() {
        return popupRecommend;
    }

    public void setPopupRecommend(GraphPopupRecommend popupRecommend) {
        this.popupRecommend = popupRecommend;
    }

    @SerializedName("popup_recommend")
    @Expose
    private GraphPopupRecommend popupRecommend;

    /**
     * The field keeps the snake-case JSON name, so its accessors are getResult_cases and
     * setResult_cases. Because the key comes from the annotation, renaming the field would not
     * affect parsing, but callers use these accessor names.
     */
    @SerializedName("result_cases")
    @Expose
    private List<GraphResultCase> result_cases;

    /**
     * This field has a getter, getServiceTypeCopies, but no setter. Outside this class, only
     * Gson's reflection writes it.
     */
    @SerializedName("service_type_copies")
    @Expose
    private List<GraphServiceTypeCopies> service_type_copies;

    public List<GraphResultCase> getResult_cases() {
        return result_cases;
    }

    public List<GraphServiceTypeCopies> getServiceTypeCopies() {
        return service_type_copies;
    }

    public void setResult_cases(List<GraphResultCase> result_cases) {
        this.result_cases = result_cases;
    }

    @SerializedName("accident_types")
    @Expose
    private List<GraphAccidentType> accidentTypes;

    @SerializedName("license_card_types")
    @Expose
    private List<GraphLicenseCardType> licenseCardTypes;

    @SerializedName("wounded_types")
    @Expose
    private List<GraphWoundedType> woundedTypes;

    @SerializedName("wounded_accident_types")
    @Expose
    private List<GraphWoundedAccidentType> woundedAccidentTypes;

    @SerializedName("car_colors")
    @Expose
    private List<GraphCarColor> carColors;

    @SerializedName("service_types")
    @Expose
    private List<GraphServiceType> serviceTypes;

    /**
     * The element type is BaseLookupGraph itself. Gson builds objects of the declared element
     * type, so these entries are plain BaseLookupGraph instances.
     */
    @SerializedName("reason_rejects")
    @Expose
    private List<BaseLookupGraph> reasonReject;

    /**
     * A single settings object, not a list. It is null when the reply has no mqtt key.
     */
    @SerializedName("mqtt")
    @Expose
    private GraphMQTT mqtt;

    @SerializedName("title_names")
    @Expose
    private List<GraphTitleName> titleName;

    /**
     * The JSON key amphurs and the field aumphurs are spelled differently. A search for one
     * spelling will not find the other.
     */
    @SerializedName("amphurs")
    @Expose
    private List<GraphAumphur> aumphurs;

    /**
     * The key is the singular word district, but it holds a list.
     */
    @SerializedName("district")
    @Expose
    private List<GraphDistrict> district;

    @SerializedName(value = "car_capacities")
    @Expose
    private List<GraphCarCapacity> carCapacities;

    /**
     * Each setter replaces the whole list reference without copying it or checking for null. A
     * list passed in stays shared with the caller.
     */
    public List<GraphPictureTypes> getPictureTypes() {
        return pictureTypes;
    }

    public void setPictureTypes(List<GraphPictureTypes> pictureTypes) {
        this.pictureTypes = pictureTypes;
    }

    public List<GraphDamageParts> getDamageParts() {
        return damageParts;
    }

    public void setDamageParts(List<GraphDamageParts> damageParts) {
        this.damageParts = damageParts;
    }

    public List<GraphAcceesoryParts> getAccessoryParts() {
        return accessoryParts;
    }

    public void setAccessoryParts(List<GraphAcceesoryParts> accessoryParts) {
        this.accessoryParts = accessoryParts;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public List<GraphCarBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<GraphCarBrand> brands) {
        this.brands = brands;
    }

    public List<GraphCause> getCauses() {
        return causes;
    }

    public void setCauses(List<GraphCause> causes) {
        this.causes = causes;
    }

    public List<GraphInsuranceCompany> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<GraphInsuranceCompany> insurances) {
        this.insurances = insurances;
    }

    public List<GraphCarModel> getModels() {
        return models;
    }

    public void setModels(List<GraphCarModel> models) {
        this.models = models;
    }

    public List<GraphProvince> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<GraphProvince> provinces) {
        this.provinces = provinces;
    }

    public List<GraphRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<GraphRelation> relations) {
        this.relations = relations;
    }

    public List<GraphStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<GraphStatus> statuses) {
        this.statuses = statuses;
    }

    public List<GraphCarType> getTypes() {
        return types;
    }

    public void setTypes(List<GraphCarType> types) {
        this.types = types;
    }

    public List<GraphDamageLevel> getDamageLevels() {
        return damageLevels;
    }

    public void setDamageLevels(List<GraphDamageLevel> damageLevels) {
        this.damageLevels = damageLevels;
    }

    public List<GraphAccidentType> getAccidentTypes() {
        return accidentTypes;
    }

    public void setAccidentTypes(List<GraphAccidentType> accidentTypes) {
        this.accidentTypes = accidentTypes;
    }

    public List<GraphLicenseCardType> getLicenseCardTypes() {
        return licenseCardTypes;
    }

    public void setLicenseCardTypes(List<GraphLicenseCardType> licenseCardTypes) {
        this.licenseCardTypes = licenseCardTypes;
    }

    public List<GraphWoundedType> getWoundedTypes() {
        return woundedTypes;
    }

    public void setWoundedTypes(List<GraphWoundedType> woundedTypes) {
        this.woundedTypes = woundedTypes;
    }

    public List<GraphWoundedAccidentType> getWoundedAccidentTypes() {
        return woundedAccidentTypes;
    }

    public void setWoundedAccidentTypes(List<GraphWoundedAccidentType> woundedAccidentTypes) {
        this.woundedAccidentTypes = woundedAccidentTypes;
    }

    public List<GraphCarColor> getCarColors() {
        return carColors;
    }

    public void setCarColors(List<GraphCarColor> carColors) {
        this.carColors = carColors;
    }

    public List<GraphServiceType> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<GraphServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    /**
     * Returns the stored BaseLookupGraph list, or null if reason_rejects was absent.
     */
    public List<BaseLookupGraph> getReasonReject() {
        return reasonReject;
    }

    public void setReasonReject(List<BaseLookupGraph> reasonReject) {
        this.reasonReject = reasonReject;
    }

    public List<GraphSketchImage> getSketchImages() {
        return sketchImages;
    }

    public void setSketchImages(List<GraphSketchImage> sketchImages) {
        this.sketchImages = sketchImages;
    }

    /**
     * Returns the single GraphMQTT object. Callers must allow for null when the reply had no mqtt
     * key.
     */
    public GraphMQTT getMqtt() {
        return mqtt;
    }

    public void setMqtt(GraphMQTT mqtt) {
        this.mqtt = mqtt;
    }

    public List<GraphTitleName> getTitleName() {
        return titleName;
    }

    public void setTitleName(List<GraphTitleName> titleName) {
        this.titleName = titleName;
    }

    public List<GraphAumphur> getAumphurs() {
        return aumphurs;
    }

    public void setAumphurs(List<GraphAumphur> aumphurs) {
        this.aumphurs = aumphurs;
    }

    public List<GraphDistrict> getDistrict() {
        return district;
    }

    public void setDistrict(List<GraphDistrict> district) {
        this.district = district;
    }

    public List<GraphCarCapacity> getCarCapacities() {
        return carCapacities;
    }

    public void setCarCapacities(List<GraphCarCapacity> carCapacities) {
        this.carCapacities = carCapacities;
    }
}
