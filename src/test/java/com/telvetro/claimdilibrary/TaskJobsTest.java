/*
 * Drives TaskModel, CommentModel and CallModel against the backend replacement, signing in as the
 * insurance surveyor, the claim surveyor, or both in turn, to check what each role may see and
 * change. The two helpers fetch a task list or a single task's detail for a fixed position and
 * block until done() returns, so a test can read the backend's state straight after a change. The
 * checks rely on the seed: the insurance surveyor's tasks are 50001 to 50004 and the claim
 * surveyor's 50101 to 50106. Refused calls come back through failed() with status 400 or
 * CODE_DATA_NOTFOUND.
 */
package com.telvetro.claimdilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.CommentModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.model.TaskModel.TaskGroup;
import com.telvetro.claimdilibrary.model.TaskModel.TaskProcessEnum;
import com.telvetro.claimdilibrary.model.TaskModel.TaskType;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Task jobs of the library (lists, details, status, queue, information, pictures, QR, comments, calls) against the backend replacement. */
public class TaskJobsTest extends BackendTestCase {

    @SuppressWarnings("unchecked")
    private List<String> taskIds(TaskType type, TaskGroup group) {
        // Asks for page 1 with a page size of 20, enough for every seeded group to fit on one
        // page; only the ids are kept so results compare with List.of.
        new TaskModel(context).getTasks("", type, group, "13.7563", "100.5018", "1", "20", callback(TaskModel.TasksCallback.class));
        List<String> ids = new ArrayList<>();
        for (GraphTask task : (List<GraphTask>) done()[0]) ids.add(task.getTaskId());
        return ids;
    }

    private GraphTask details(String taskId) {
        // The same fixed coordinates as taskIds are sent; done() fails the test if the backend
        // answers through onFailure.
        new TaskModel(context).getTaskDetail(taskId, "13.7563", "100.5018", callback(TaskModel.TaskCallback.class));
        return (GraphTask) done()[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsFilterByKindGroupAndPage() {
        signIn("ins.surveyor", "Ins#2026");
        // One user's tasks fall into three groups, and each group returns only its own ids.
        assertEquals(List.of("50001", "50002"), taskIds(TaskType.INS, TaskGroup.open_tasks));
        assertEquals(List.of("50003"), taskIds(TaskType.INS, TaskGroup.my_tasks));
        assertEquals(List.of("50004"), taskIds(TaskType.INS, TaskGroup.task_history));

        signIn("clm.surveyor", "Clm#2026");
        // With a page size of 1 over the three open claims only 50101 comes back; the further
        // onSuccess arguments, read by position, hold 2 and 3.
        new TaskModel(context).getTasks("", TaskType.CLAIM, TaskGroup.open_tasks, "13.7563", "100.5018", "1", "1", callback(TaskModel.TasksCallback.class));
        Object[] page = done();
        assertEquals("50101", ((List<GraphTask>) page[0]).get(0).getTaskId());
        assertEquals(2, page[1]);
        assertEquals(3, page[4]);
        assertEquals(List.of("50103", "50104", "50105"), taskIds(TaskType.CLAIM, TaskGroup.my_tasks));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nearbyGivesOpenClaimsCloseToTheSurveyor() {
        signIn("clm.surveyor", "Clm#2026");
        new TaskModel(context).getNearByTask("13.7563", "100.5018", callback(TaskModel.TasksCallback.class));
        List<GraphTask> nearby = (List<GraphTask>) done()[0];
        // Only one open claim is returned, with its distance as the string 4.0.
        assertEquals(1, nearby.size());
        assertEquals("50101", nearby.get(0).getTaskId());
        assertEquals("4.0", nearby.get(0).getDistance());
    }

    @Test
    public void acceptingAndStartingMoveTheTask() {
        signIn("ins.surveyor", "Ins#2026");
        // Accepting moves 50001 from the open list into my_tasks.
        new TaskModel(context).updateStatus("50001", "13.86", "100.51", TaskProcessEnum.accept, "", callback(Callback.class));
        done();
        assertTrue(taskIds(TaskType.INS, TaskGroup.my_tasks).contains("50001"));
        // This overload takes no coordinates; the task process then carries the code of
        // TaskProcessEnum.start.
        new TaskModel(context).updateStatus("50001", null, TaskProcessEnum.start, callback(Callback.class));
        done();
        GraphTask task = details("50001");
        assertEquals(TaskProcessEnum.start.getCode(), task.getTaskProcess().getId());
        assertEquals("Started", task.getTaskProcess().getName());
        // The log holds two entries after the two changes, accept and start.
        assertEquals(2, task.getTaskProcessLog().size());

        signIn("clm.surveyor", "Clm#2026");
        // The claim surveyor may not read the insurance surveyor's task and gets
        // CODE_DATA_NOTFOUND.
        new TaskModel(context).getTaskDetail("50001", "0", "0", callback(TaskModel.TaskCallback.class));
        assertEquals(Constants.CODE_DATA_NOTFOUND, failed().getStatus_code());
    }

    @Test
    public void rejectNeedsAReasonAndDropsTheTask() {
        signIn("ins.surveyor", "Ins#2026");
        // A null reason is refused with 400 and the task stays open, so the second call can still
        // reject it.
        new TaskModel(context).updateStatusReject("50001", "0", "0", TaskProcessEnum.reject, null, callback(Callback.class));
        assertEquals("400", failed().getStatus_code());
        new TaskModel(context).updateStatusReject("50001", "0", "0", TaskProcessEnum.reject, "Too far away", callback(Callback.class));
        done();
        assertEquals(List.of("50002"), taskIds(TaskType.INS, TaskGroup.open_tasks));
        // The reason given is kept as the task's cancel note.
        assertEquals("Too far away", details("50001").getCancelNote());
    }

    @Test
    public void queuedTaskIsTurnedDownOrAccepted() {
        signIn("ins.surveyor", "Ins#2026");
        // Turning down the queued 50002 removes it from the open list; accepting it afterwards
        // then fails with CODE_DATA_NOTFOUND.
        new TaskModel(context).rejectQueue("50002", "0", "0", TaskProcessEnum.reject.getCode(), callback(Callback.class));
        done();
        assertFalse(taskIds(TaskType.INS, TaskGroup.open_tasks).contains("50002"));
        new TaskModel(context).acceptQueue("50002", "0", "0", TaskProcessEnum.accept.getCode(), callback(Callback.class));
        assertEquals(Constants.CODE_DATA_NOTFOUND, failed().getStatus_code());

        signIn("clm.surveyor", "Clm#2026");
        // The claim surveyor accepts 50106 from the queue, and it is added after the three tasks
        // already in my_tasks.
        new TaskModel(context).acceptQueue("50106", "0", "0", TaskProcessEnum.accept.getCode(), callback(Callback.class));
        done();
        assertEquals(List.of("50103", "50104", "50105", "50106"), taskIds(TaskType.CLAIM, TaskGroup.my_tasks));
    }

    @Test
    public void bikeAndClaimInformationAreKept() {
        signIn("ins.surveyor", "Ins#2026");
        // After the save, the detail resolves the stored values into a model named NMAX and keeps
        // the registration as sent.
        new TaskModel(context).updateInformationBike("50003", "8350", "3KD 1123", "2", "21", callback(Callback.class));
        done();
        GraphTask bike = details("50003");
        assertEquals("NMAX", bike.getCarModel().getName());
        assertEquals("3KD 1123", bike.getCarRegis());
        // Only the fourth argument changes, from 2 to 99, and the backend refuses the call with
        // 400.
        new TaskModel(context).updateInformationBike("50003", "8350", "3KD 1123", "99", "21", callback(Callback.class));
        assertEquals("400", failed().getStatus_code());

        signIn("clm.surveyor", "Clm#2026");
        GraphClaimLive claim = new GraphClaimLive();
        claim.setSameInform(true);
        claim.setClaimRequest(20000);
        // The result case id 2 comes back resolved to the name Party at fault.
        claim.setResultCaseId("2");
        claim.setClaimAccidentDetail("The pickup turned across the lane");
        new TaskModel(context).updateInformationClaim("50104", claim, callback(Callback.class));
        done();
        GraphClaimLive kept = details("50104").getClaim();
        // The claim request is stored as a number and read back exactly; the delta is 0.
        assertEquals(20000, kept.getClaimRequest(), 0);
        assertEquals("Party at fault", kept.getResultCaseName());
    }

    @Test
    public void fullReportAndItsTemplateText() {
        signIn("clm.surveyor", "Clm#2026");
        new TaskModel(context).getTaskDetailFullReport("50104", callback(TaskModel.TaskCallback.class));
        GraphTask task = (GraphTask) done()[0];
        assertEquals(1, task.getClaim().getTaskFullReportDetail().getCarParty().size());
        assertEquals("8KJ 1357", task.getCarRegis());
        // Template T02 is filled from the task's data into one sentence that names the policy, the
        // registration, the place and the counts of party cars and wounded.
        new TaskModel(context).getTaskDetailFullReportGenerate("50104", "T02", callback(TaskModel.TaskTemplateCallback.class));
        assertEquals("Policy P-CLM-0104, bike 8KJ 1357: surveyed at Democracy Monument, Phra Nakhon; 1 party car(s), 1 wounded.", done()[0]);
    }

    @Test
    public void uploadedPictureShowsInTheTaskUntilDeleted() throws Exception {
        signIn("ins.surveyor", "Ins#2026");
        File file = File.createTempFile("damage", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        GraphTaskImage image = new GraphTaskImage();
        image.setName("damage.jpg");
        image.setDescription("Dent on the tank");
        image.setSeq(3);
        image.setDamage_level_code("L2");
        // onSuccess hands back the new picture's id as a Long, unboxed here for the comparisons
        // below.
        new TaskModel(context).uploadImage("50003", image, file, TaskModel.TaskImageType.DAMAGE, callback(TaskModel.TaskImageCallback.class));
        long pictureId = (Long) done()[0];
        // The task already holds two pictures, so the upload is read at index 2, and deleting it
        // brings the count back to 2.
        GraphTaskImage kept = details("50003").getGraphTaskImages().get(2);
        assertEquals(pictureId, kept.getId());
        assertEquals("Damage", kept.getType().getName());
        assertEquals("Dent on the tank", kept.getDescription());

        new TaskModel(context).deletePicture(pictureId, callback(Callback.class));
        done();
        assertEquals(2, details("50003").getGraphTaskImages().size());
    }

    @Test
    public void taskTokenIsKeptOnTheTask() {
        signIn("clm.surveyor", "Clm#2026");
        new TaskModel(context).getTaskToken("50103", callback(TaskModel.TaskTokenCallback.class));
        String code = (String) done()[0];
        // The token is six characters long, and the same value is stored on the task as its
        // generate code.
        assertEquals(6, code.length());
        assertEquals(code, details("50103").getTaskGenerateCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentIsSavedAndListed() {
        signIn("clm.surveyor", "Clm#2026");
        new CommentModel(context).saveComment("50104", "The pickup has left", callback(CommentModel.CommentCallback.class));
        // The saved comment comes back carrying the signed-in user's display name.
        assertEquals("Suda Claimwong", ((GraphComment) done()[0]).getName());
        new CommentModel(context).getComments("50104", callback(CommentModel.CommentsCallback.class));
        List<GraphComment> comments = (List<GraphComment>) done()[0];
        // The task already has one comment, so the new one is second.
        assertEquals(2, comments.size());
        assertEquals("The pickup has left", comments.get(1).getCommentDesc());
    }

    @Test
    public void callIsLogged() {
        signIn("clm.surveyor", "Clm#2026");
        // A null second argument is accepted for a CUSTOMER call; done() already fails on
        // onFailure, so assertNotNull only checks the returned arguments.
        new CallModel(context).callCustomer("50104", null, CallModel.Call.CUSTOMER, callback(Callback.class));
        assertNotNull(done());
        // The NOT_FOUND kind is refused with 400.
        new CallModel(context).callCustomer("50104", null, CallModel.Call.NOT_FOUND, callback(Callback.class));
        assertEquals("400", failed().getStatus_code());
    }
}
