/*
 * Exercises the claim report sections of ReportModel against the backend replacement that
 * BackendTestCase starts fresh for every test, always on task 50104 after signing in as the claim
 * surveyor. Each test reads a section, writes through an update or save call, then reads it again.
 * The counts show what the seed holds: each list starts with one entry, so a new entry is read
 * back at index 1, and a delete brings the size back to 1. Every call is awaited through done() or
 * failed() before the next one starts.
 */
package com.telvetro.claimdilibrary;

import static org.junit.Assert.assertEquals;

import com.telvetro.claimdilibrary.graph.GraphCarDamage;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphServiceType;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The claim report sections of the library (save, list, delete) against the backend replacement, on the claim surveyor's task 50104. */
public class ReportJobsTest extends BackendTestCase {

    private ReportModel report;

    @Before
    public void signInAsClaimSurveyor() {
        signIn("clm.surveyor", "Clm#2026");
        // One ReportModel serves the whole test; its calls never overlap, because each is awaited
        // before the next is made.
        report = new ReportModel(context);
    }

    @Test
    public void insuredCarAndItsDamages() {
        report.getCarInsurer("50104", callback(ReportModel.CarInsurerCallback.class));
        CarInsurerResponse insurer = (CarInsurerResponse) done()[0];
        assertEquals("8KJ 1357", insurer.getInfo().getRegis());
        GraphCarDamage damage = new GraphCarDamage();
        damage.setDamagePartText("Mirror");
        // The new damage joins the fetched list, so the update sends the seeded damage and the new
        // one together; the reread therefore shows two.
        insurer.getDamages().add(damage);
        report.updateCarInsurer(insurer, callback(Callback.class));
        done();

        report.getCarInsurer("50104", callback(ReportModel.CarInsurerCallback.class));
        List<GraphCarDamage> damages = ((CarInsurerResponse) done()[0]).getDamages();
        assertEquals(2, damages.size());
        // The id is taken from the reread list, because it was never set on the local
        // GraphCarDamage.
        report.deleteCarDamage(damages.get(1).getDamageId(), callback(Callback.class));
        done();
        report.getCarInsurer("50104", callback(ReportModel.CarInsurerCallback.class));
        assertEquals(1, ((CarInsurerResponse) done()[0]).getDamages().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void carPartySavedListedAndDeleted() {
        CarPartyResponse party = new CarPartyResponse();
        party.setTaskId("50104");
        GraphCarInfo info = new GraphCarInfo();
        info.setRegis("2GK 1001");
        party.setInfo(info);
        party.setDamages(new ArrayList<>());
        report.updateCarParty(party, callback(ReportModel.CarPartyUpdateCallback.class));
        // updateCarParty's callback hands back the new party's id, which the single read and the
        // delete below use.
        String id = (String) done()[0];

        report.getCarParties("50104", callback(ReportModel.CarPartiesCallback.class));
        List<GraphCarParty> parties = (List<GraphCarParty>) done()[0];
        assertEquals(2, parties.size());
        // List items expose the registration directly, while the single read nests it under
        // getInfo.
        assertEquals("2GK 1001", parties.get(1).getRegis());
        report.getCarParty(id, callback(ReportModel.CarPartyCallback.class));
        assertEquals("2GK 1001", ((CarPartyResponse) done()[0]).getInfo().getRegis());

        report.deleteCarParty(id, callback(Callback.class));
        done();
        report.getCarParties("50104", callback(ReportModel.CarPartiesCallback.class));
        assertEquals(1, ((List<?>) done()[0]).size());
    }

    @Test
    public void summaryOfCaseIsReplaced() {
        report.getSummaryOfCase("50104", callback(ReportModel.SummaryOfCaseCallback.class));
        GraphSummaryOfCase summary = (GraphSummaryOfCase) done()[0];
        // The seeded summary already names an accident type; only the detail text is changed
        // before the update.
        assertEquals("Side collision", summary.getAccidentType().getName());
        summary.setAccidentDetail("The pickup cut across from the right lane.");
        report.updateSummaryOfCase(summary, callback(Callback.class));
        done();
        report.getSummaryOfCase("50104", callback(ReportModel.SummaryOfCaseCallback.class));
        assertEquals("The pickup cut across from the right lane.", ((GraphSummaryOfCase) done()[0]).getAccidentDetail());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void propertyDamageSavedListedAndDeleted() {
        GraphPropertyDamage property = new GraphPropertyDamage();
        property.setTaskId("50104");
        property.setName("Shop sign");
        property.setAmount(1200);
        // updateProperty reports through a plain Callback with no id, so the id is found in the
        // list afterwards.
        report.updateProperty(property, callback(Callback.class));
        done();
        report.getProperties("50104", callback(ReportModel.PropertiesCallback.class));
        List<GraphPropertyDamage> properties = (List<GraphPropertyDamage>) done()[0];
        assertEquals(2, properties.size());
        String id = properties.get(1).getId();
        report.getProperty(id, callback(ReportModel.PropertyCallback.class));
        assertEquals("Shop sign", ((GraphPropertyDamage) done()[0]).getName());

        report.deleteProperty(id, callback(Callback.class));
        done();
        report.getProperties("50104", callback(ReportModel.PropertiesCallback.class));
        assertEquals(1, ((List<?>) done()[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void woundedSavedListedAndDeleted() {
        GraphWounded wounded = new GraphWounded();
        wounded.setTaskId("50104");
        wounded.setName("Manop Saetang");
        wounded.setHospitalName("Police General Hospital");
        report.updateWounded(wounded, callback(Callback.class));
        done();
        report.getWoundeds("50104", callback(ReportModel.WoundedsCallback.class));
        List<GraphWounded> woundeds = (List<GraphWounded>) done()[0];
        assertEquals(2, woundeds.size());
        String id = woundeds.get(1).getId();
        report.getWounded(id, callback(ReportModel.WoundedCallback.class));
        assertEquals("Police General Hospital", ((GraphWounded) done()[0]).getHospitalName());

        report.deleteWounded(id, callback(Callback.class));
        done();
        report.getWoundeds("50104", callback(ReportModel.WoundedsCallback.class));
        assertEquals(1, ((List<?>) done()[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void surveyorChargeSavedWithItsTotalAndDeleted() {
        GraphExpenses charge = new GraphExpenses();
        charge.setTaskId("50104");
        charge.setDesc("Travel");
        charge.setQuantity(12);
        charge.setUnitPrice(5);
        // The first save has no service type set.
        report.saveExpenses(charge, callback(ReportModel.ExpensesSaveCallback.class));
        // It is refused with status 400 and arrives through onFailure; failed() also asserts that
        // onSuccess was not called.
        assertEquals("400", failed().getStatus_code());

        GraphServiceType travel = new GraphServiceType();
        // Setting service type id 2 is the only change to the charge, and with it the same save
        // succeeds and returns the new id.
        travel.setId("2");
        charge.setServiceType(travel);
        report.saveExpenses(charge, callback(ReportModel.ExpensesSaveCallback.class));
        String id = (String) done()[0];
        report.getExpenses("50104", callback(ReportModel.ExpensesCallback.class));
        List<GraphExpenses> charges = (List<GraphExpenses>) done()[0];
        assertEquals(id, charges.get(1).getId());
        // The backend fills in the total: quantity 12 times unit price 5 gives 60, and the delta
        // of 0 demands an exact match.
        assertEquals(60, charges.get(1).getTotal(), 0);

        report.deleteExpenses(id, callback(Callback.class));
        done();
        report.getExpenses("50104", callback(ReportModel.ExpensesCallback.class));
        assertEquals(1, ((List<?>) done()[0]).size());
    }
}
