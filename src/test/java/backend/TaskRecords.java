package backend;

import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.request.CallRequest;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

/** What the backend replacement keeps for one task, read in-process so that tests can check the app's effect. */
public class TaskRecords {

    private final BackendState.TaskRecord record;
    private final BackendState state;

    public TaskRecords(BackendServer server, String taskId) throws ReflectiveOperationException {
        Field field = BackendServer.class.getDeclaredField("state");
        field.setAccessible(true);
        state = (BackendState) field.get(server);
        record = state.task(taskId);
    }

    public GraphTask task() {
        return record.task;
    }

    /** The surveyor who holds the task, null while it is open. */
    public String owner() {
        return record.owner;
    }

    public Set<String> rejectedBy() {
        return record.rejectedBy;
    }

    public List<CallRequest> calls() {
        return record.calls;
    }

    public CarInsurerResponse carInsurer() {
        return record.carInsurer;
    }

    public List<CarPartyResponse> carParties() {
        return record.carParties;
    }

    public GraphSummaryOfCase summaryOfCase() {
        return record.summaryOfCase;
    }

    public List<GraphPropertyDamage> propertyDamages() {
        return record.propertyDamages;
    }

    public List<GraphWounded> woundeds() {
        return record.woundeds;
    }

    public List<GraphExpenses> surveyorCharges() {
        return record.surveyorCharges;
    }

    public List<GraphComment> comments() {
        return record.comments;
    }

    public List<GraphTaskImage> images() {
        return record.task.getGraphTaskImages();
    }

    /** Hands the task to another surveyor (or back), as the server's staff do; only its owner may change its report. */
    public void handTo(String accountId) {
        record.owner = accountId;
    }

    /** The bytes uploaded for a picture. */
    public byte[] file(long pictureId) {
        return state.files.get(String.valueOf(pictureId));
    }
}
