// Stand-in for the API server behind com.telvetro.claimdilibrary, which can't be had: its task,
// picture, comment, call-log and claim-report endpoints, each answered from BackendState and the
// request.
package backend;

import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarDamage;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphResultCase;
import com.telvetro.claimdilibrary.graph.GraphServiceType;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskFullReportDetail;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel.TaskGroup;
import com.telvetro.claimdilibrary.model.TaskModel.TaskProcessEnum;
import com.telvetro.claimdilibrary.model.TaskModel.TaskType;
import com.telvetro.claimdilibrary.request.CallRequest;
import com.telvetro.claimdilibrary.request.CarRequest;
import com.telvetro.claimdilibrary.request.CommentRequest;
import com.telvetro.claimdilibrary.request.DeletePictureRequest;
import com.telvetro.claimdilibrary.request.ExpensesRequest;
import com.telvetro.claimdilibrary.request.PropertyRequest;
import com.telvetro.claimdilibrary.request.SummaryOfCaseRequest;
import com.telvetro.claimdilibrary.request.TasksRequest;
import com.telvetro.claimdilibrary.request.UpdateInformationBikeRequest;
import com.telvetro.claimdilibrary.request.UpdateInformationClaimRequest;
import com.telvetro.claimdilibrary.request.UpdateStatusRequest;
import com.telvetro.claimdilibrary.request.WoundedRequest;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartiesResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;
import com.telvetro.claimdilibrary.response.CommentsResponse;
import com.telvetro.claimdilibrary.response.ExpensesResponse;
import com.telvetro.claimdilibrary.response.PropertiesResponse;
import com.telvetro.claimdilibrary.response.PropertyResponse;
import com.telvetro.claimdilibrary.response.SummaryOfCaseResponse;
import com.telvetro.claimdilibrary.response.TaskImageResponse;
import com.telvetro.claimdilibrary.response.TaskResponse;
import com.telvetro.claimdilibrary.response.TaskTokenResponse;
import com.telvetro.claimdilibrary.response.TasksResponse;
import com.telvetro.claimdilibrary.response.TemplateGenResponse;
import com.telvetro.claimdilibrary.response.WoundedResponse;
import com.telvetro.claimdilibrary.response.WoundedsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.Function;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendState.Account;
import backend.BackendState.Page;
import backend.BackendState.TaskRecord;

import static backend.BackendServer.GSON;
import static backend.BackendServer.required;

class TaskApi {

    private final BackendState state;
    private final Random random = new Random();

    TaskApi(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.route("POST task/list", this::list);
        server.route("POST task/auto_assign", this::nearby);
        server.route("POST task/details", this::details);
        server.route("GET task/details_full_report_tracking", this::fullReport);
        server.route("GET task/generate_full_report_format_template", this::fullReportText);
        server.route("POST task/update_status", this::updateStatus);
        server.route("POST task/update_status_reject", this::reject);
        server.route("POST task/accept_queue_assign", call -> queue(call, true));
        server.route("POST task/reject_queue_assign", call -> queue(call, false));
        server.route("POST task/update_infomation_bike", this::bikeInformation);
        server.route("POST task/update_infomation_claim", this::claimInformation);
        server.route("POST task/upload_image", this::uploadImage);
        server.route("POST task/delete_image", this::deleteImage);
        server.route("GET task/task_token", this::taskToken);
        server.route("GET task/task_comments", this::comments);
        server.route("POST task/task_comment", this::saveComment);
        server.route("POST task/log_call", this::logCall);
        server.route("GET task/car_insurer", this::carInsurer);
        server.route("POST task/update_car_insurer", this::saveCarInsurer);
        server.route("POST task/delete_car_damage", this::deleteCarDamage);
        server.route("GET task/car_parties", this::carParties);
        server.route("GET task/car_party/*", call -> find(r -> r.carParties, CarPartyResponse::getCarPartyId, call.id, "car party"));
        server.route("POST task/car_parties", this::saveCarParty);
        server.route("POST task/delete_car_party", this::deleteCarParty);
        server.route("GET task/summary_of_case", this::summaryOfCase);
        server.route("POST task/summary_of_case", this::saveSummaryOfCase);
        server.route("GET task/property_damages", this::properties);
        server.route("GET task/property_damage/*", this::property);
        server.route("POST task/property_damages", this::saveProperty);
        server.route("POST task/delete_property_damage", this::deleteProperty);
        server.route("GET task/woundeds", this::woundeds);
        server.route("GET task/wounded/*", this::wounded);
        server.route("POST task/wounded", this::saveWounded);
        server.route("POST task/delete_wounded", this::deleteWounded);
        server.route("GET task/surveyor_charges", this::charges);
        server.route("POST task/surveyor_charge", this::saveCharge);
        server.route("POST task/delete_surveyor_charge", this::deleteCharge);
    }

    /** Tasks of one kind (INS, or a claim kind) in one group for the account, matching the criteria, by page, with distances from the caller. */
    private Object list(Call call) {
        TasksRequest request = call.body(TasksRequest.class);
        String accountId = state.account(request.getAccountId()).id();
        boolean claim = TaskType.isClaim(required(request.getTaskTypeId(), "task_type_id"));
        TaskGroup group;
        try {
            group = TaskGroup.valueOf(required(request.getDataGroup(), "data_group"));
        } catch (IllegalArgumentException e) {
            throw new ApiError("400", "Unknown data_group " + request.getDataGroup());
        }
        String criteria = request.getCriteria() == null ? "" : request.getCriteria().toLowerCase(Locale.ROOT);
        List<GraphTask> found = new ArrayList<>();
        for (TaskRecord record : state.tasks) {
            if (record.isClaim() == claim && inGroup(record, group, accountId) && matches(record.task, criteria)) {
                found.add(withDistance(record.task, request.getLatitude(), request.getLongitude()));
            }
        }
        Page<GraphTask> page = new Page<>(found, request.getPageIndex(), request.getPageSize());
        TasksResponse response = new TasksResponse();
        response.setTasks(page.items);
        response.setNextPage(page.next);
        response.setPreviousPage(page.previous);
        response.setPageSize(page.size);
        response.setTotalRecord(page.total);
        response.setCriteria(request.getCriteria());
        return response;
    }

    private static boolean inGroup(TaskRecord record, TaskGroup group, String accountId) {
        String process = record.process();
        switch (group) {
            case open_tasks:
                return process.equals(TaskProcessEnum.open.getCode()) && !record.rejectedBy.contains(accountId)
                        && (record.owner == null || record.owner.equals(accountId));
            case my_tasks:
                List<String> working = record.isClaim() ? TaskProcessEnum.getTaskProgressCodesForTaskInProgressClaim()
                        : TaskProcessEnum.getTaskProgressCodesForTaskInProgress();
                if (!record.isClaim()) working.add(TaskProcessEnum.accept.getCode());
                else working.addAll(List.of(TaskProcessEnum.send_job.getCode(), TaskProcessEnum.uploaded.getCode())); // their report opens from My tasks
                return accountId.equals(record.owner) && working.contains(process);
            default:
                List<String> finished = record.isClaim() ? TaskProcessEnum.getTaskProgressCodesForFinishedTaskClaim()
                        : TaskProcessEnum.getTaskProgressCodesForFinishedTask();
                return accountId.equals(record.owner) && finished.contains(process);
        }
    }

    private static boolean matches(GraphTask task, String criteria) {
        String text = (task.getTaskId() + " " + task.getCarRegis() + " " + task.getInformerName() + " " + task.getSchedulePlace()).toLowerCase(Locale.ROOT);
        return criteria.isEmpty() || text.contains(criteria);
    }

    /** Sets the task's distance in km from the caller's position, when it is given. */
    private static GraphTask withDistance(GraphTask task, String latitude, String longitude) {
        try {
            double meters = BackendState.haversine(Double.parseDouble(latitude), Double.parseDouble(longitude),
                    task.getScheduleLatitude(), task.getScheduleLongitude());
            task.setDistance(String.format(Locale.US, "%.1f", meters / 1000));
        } catch (RuntimeException e) {
            task.setDistance(null);
        }
        return task;
    }

    /** Open claim tasks within the seed's radius of the caller, nearest first. */
    private Object nearby(Call call) {
        TasksRequest request = call.body(TasksRequest.class);
        String accountId = state.account(request.getAccountId()).id();
        required(request.getLatitude(), "latitude");
        required(request.getLongitude(), "longitude");
        List<GraphTask> found = new ArrayList<>();
        for (TaskRecord record : state.tasks) {
            GraphTask task = withDistance(record.task, request.getLatitude(), request.getLongitude());
            if (record.isClaim() && inGroup(record, TaskGroup.open_tasks, accountId) && record.owner == null
                    && task.getDistance() != null && Double.parseDouble(task.getDistance()) <= state.nearbyKm) {
                found.add(task);
            }
        }
        found.sort(Comparator.comparingDouble(task -> Double.parseDouble(task.getDistance())));
        Page<GraphTask> page = new Page<>(found, "1", String.valueOf(Math.max(1, found.size())));
        TasksResponse response = new TasksResponse();
        response.setTasks(page.items);
        response.setPageSize(page.size);
        response.setTotalRecord(page.total);
        return response;
    }

    private Object details(Call call) {
        TasksRequest request = call.body(TasksRequest.class);
        TaskRecord record = state.visibleTask(required(request.getTaskId(), "task_id"), request.getAccountId());
        TaskResponse response = new TaskResponse();
        response.setTask(withDistance(record.task, request.getLatitude(), request.getLongitude()));
        return response;
    }

    /** The task with its claim's full report gathered from the report records. */
    private Object fullReport(Call call) {
        TaskRecord record = state.visibleTask(call.query("task_id"), call.query("acc_id"));
        GraphClaimLive claim = record.task.getClaim() != null ? record.task.getClaim() : new GraphClaimLive();
        GraphTaskFullReportDetail report = new GraphTaskFullReportDetail();
        GraphSummaryOfCase summary = record.summaryOfCase;
        if (summary != null) {
            report.setAccidentDate(summary.getAccidentDateText());
            report.setAccidentTime(summary.getAccidentTimeText());
            report.setAccidentPlace(summary.getAccidentLocation() != null ? summary.getAccidentLocation().getPlace() : summary.getSchdulePlace());
            report.setSummaryOfCaseAccidentTypeName(summary.getAccidentType() != null ? summary.getAccidentType().getName() : null);
            report.setSummaryOfCaseAccidentDetail(summary.getAccidentDetail());
            report.setSummaryOfCaseAccidentResultDetail(summary.getAccidentResultDetail());
        }
        report.setClaimRequest(String.valueOf(claim.getClaimRequest()));
        report.setCarParty(carPartyList(record));
        report.setWoundeds(record.woundeds);
        report.setPropertyDamages(record.propertyDamages);
        claim.setTaskFullReportDetail(report);
        record.task.setClaim(claim);
        TaskResponse response = new TaskResponse();
        response.setTask(record.task);
        return response;
    }

    /** The template's text with each {key} filled from the task and its report. */
    private Object fullReportText(Call call) {
        TaskRecord record = state.visibleTask(call.query("task_id"), call.query("acc_id"));
        String text = state.templateTexts.get(call.query("template_id"));
        if (text == null) throw new ApiError("403", "No such template");
        GraphTask task = record.task;
        GraphSummaryOfCase summary = record.summaryOfCase != null ? record.summaryOfCase : new GraphSummaryOfCase();
        Map<String, Object> values = Map.of("task_id", task.getTaskId(), "car_regis", String.valueOf(task.getCarRegis()),
                "policy_no", String.valueOf(task.getPolicyNo()), "informer_name", String.valueOf(task.getInformerName()),
                "place", String.valueOf(task.getSchedulePlace()), "accident_date", String.valueOf(summary.getAccidentDateText()),
                "accident_detail", String.valueOf(summary.getAccidentDetail()), "car_parties", record.carParties.size(),
                "woundeds", record.woundeds.size(), "property_damages", record.propertyDamages.size());
        for (Map.Entry<String, Object> value : values.entrySet()) text = text.replace("{" + value.getKey() + "}", String.valueOf(value.getValue()));
        TemplateGenResponse response = new TemplateGenResponse();
        response.setTemplateNaResult(text);
        return response;
    }

    /** Moves the task: accept takes an open task for the caller; every other step is for its owner. */
    private Object updateStatus(Call call) {
        UpdateStatusRequest request = call.body(UpdateStatusRequest.class);
        Account account = state.account(request.getAccountId());
        TaskProcessEnum next = process(request.getTaskProcess());
        TaskRecord record = next == TaskProcessEnum.accept ? state.visibleTask(required(request.getTaskId(), "task_id"), account.id())
                : state.ownTask(required(request.getTaskId(), "task_id"), account.id());
        if (next == TaskProcessEnum.accept && !record.process().equals(TaskProcessEnum.open.getCode())) throw new ApiError("403", "The task is no longer open");
        record.owner = account.id();
        state.move(record, next.getCode(), account);
        return null;
    }

    /** Rejects an open or own task with a reason: it leaves the caller's lists. */
    private Object reject(Call call) {
        UpdateStatusRequest request = call.body(UpdateStatusRequest.class);
        Account account = state.account(request.getAccountId());
        TaskRecord record = state.visibleTask(required(request.getTaskId(), "task_id"), account.id());
        record.task.setCancelNote(required(request.getReasonReject(), "reason_reject"));
        record.owner = account.id();
        record.rejectedBy.add(account.id());
        state.move(record, TaskProcessEnum.reject.getCode(), account);
        return null;
    }

    /** Accepts (to the given step, accept by default) or turns down a task that was queued for the caller. */
    private Object queue(Call call, boolean accept) {
        UpdateStatusRequest request = call.body(UpdateStatusRequest.class);
        Account account = state.account(request.getAccountId());
        TaskRecord record = state.ownTask(required(request.getTaskId(), "task_id"), account.id());
        if (!record.process().equals(TaskProcessEnum.open.getCode())) throw new ApiError("403", "No queued task to answer");
        if (!accept) {
            record.owner = null;
            record.rejectedBy.add(account.id());
        }
        String next = request.getTaskProcess() == null || request.getTaskProcess().isEmpty() ? TaskProcessEnum.accept.getCode() : process(request.getTaskProcess()).getCode();
        state.move(record, accept ? next : TaskProcessEnum.open.getCode(), account);
        return null;
    }

    private static TaskProcessEnum process(String code) {
        TaskProcessEnum process = TaskProcessEnum.fromCode(required(code, "task_process"));
        if (process == TaskProcessEnum.NOT_FOUND) throw new ApiError("400", "Unknown task_process " + code);
        return process;
    }

    private Object bikeInformation(Call call) {
        UpdateInformationBikeRequest request = call.body(UpdateInformationBikeRequest.class);
        GraphTask task = state.ownTask(required(request.getTaskId(), "task_id"), request.getAccountId()).task;
        GraphCarBrand brand = lookup(state.master.getBrands(), request.getCarBandId(), "car brand");
        GraphCarModel model = lookup(state.master.getModels(), request.getCarModelId(), "car model");
        task.setCarMile(request.getMileNo());
        task.setCarRegis(required(request.getCarRegis(), "car_regis"));
        task.setCarBrand(brand);
        task.setCarModel(model);
        return null;
    }

    /** Keeps the claim information on the task (the body has the claim's own keys), with the result case's name. */
    private Object claimInformation(Call call) {
        UpdateInformationClaimRequest request = call.body(UpdateInformationClaimRequest.class);
        GraphTask task = state.ownTask(required(request.getTaskId(), "task_id"), request.getAccountId()).task;
        GraphClaimLive claim = call.body(GraphClaimLive.class);
        if (request.getResultCaseId() != null) claim.setResultCaseName(lookup(state.master.getResult_cases(), request.getResultCaseId(), "result case").getName());
        if (task.getClaim() != null) claim.setClaimAccidentDate(task.getClaim().getClaimAccidentDate());
        task.setClaim(claim);
        task.setClaim_accident_detail(request.getClaimAccidentDetail());
        return null;
    }

    private static <T extends BaseLookupGraph> T lookup(List<T> list, String id, String what) {
        for (T item : list) {
            if (item.getId().equals(id)) return item;
        }
        throw new ApiError("400", "Unknown " + what + " " + id);
    }

    /**
     * Keeps the picture (form part "image") with its fields, its type taking the name of the picture type its id
     * starts with; a picture_token replaces the task's picture with the same token, and one sent without gets one.
     */
    private Object uploadImage(Call call) {
        TaskRecord record = state.task(required(call.part("task_id"), "task_id"));
        byte[] file = call.parts.get("image");
        if (file == null || file.length == 0) throw new ApiError("400", "image is required");
        GraphTaskImage image = new GraphTaskImage();
        image.setId(Long.parseLong(state.newId()));
        BaseLookupGraph type = new BaseLookupGraph();
        type.setId(required(call.part("picture_type_id"), "picture_type_id"));
        for (BaseLookupGraph known : state.master.getPictureTypes()) {
            if (type.getId().startsWith(known.getId())) type.setName(known.getName());
        }
        image.setType(type);
        image.setParentId(BackendState.number(call.part("picture_parent_id"), 0));
        image.setName(call.part("picture_name"));
        image.setDescription(call.part("picture_desc"));
        image.setSeq(BackendState.number(call.part("sequence"), 0));
        image.setLatitude(BackendState.decimal(call.part("latitude")));
        image.setLongitude(BackendState.decimal(call.part("longitude")));
        image.setDamage_level_code(call.part("damage_level_code"));
        image.setPicture_token(call.part("picture_token") != null ? call.part("picture_token") : "picture-" + image.getId());
        image.setPath(state.fileUrl + image.getId());
        List<GraphTaskImage> images = record.task.getGraphTaskImages();
        images.removeIf(old -> image.getPicture_token().equals(old.getPicture_token()));
        images.add(image);
        state.files.put(String.valueOf(image.getId()), file);
        TaskImageResponse response = new TaskImageResponse();
        response.setPictureId(image.getId());
        return response;
    }

    private Object deleteImage(Call call) {
        DeletePictureRequest request = call.body(DeletePictureRequest.class);
        String id = String.valueOf(request.getPictureId());
        remove(request.getAccountId(), r -> r.task.getGraphTaskImages(), image -> String.valueOf(image.getId()), id, "picture");
        state.files.remove(id);
        return null;
    }

    /** A fresh six-digit code for the task's QR. */
    private Object taskToken(Call call) {
        GraphTask task = state.visibleTask(call.query("task_id"), call.query("acc_id")).task;
        task.setTaskGenerateCode(String.format(Locale.US, "%06d", random.nextInt(1000000)));
        TaskTokenResponse response = new TaskTokenResponse();
        response.setTaskId(task.getTaskId());
        response.setTaskTokenId(state.newId());
        response.setTokenCode(task.getTaskGenerateCode());
        return response;
    }

    private Object comments(Call call) {
        CommentsResponse response = new CommentsResponse();
        response.setComments(state.visibleTask(call.query("task_id"), call.query("acc_id")).comments);
        return response;
    }

    private Object saveComment(Call call) {
        CommentRequest request = call.body(CommentRequest.class);
        Account account = state.account(request.getAccountId());
        TaskRecord record = state.visibleTask(required(request.getTaskId(), "task_id"), account.id());
        GraphComment comment = new GraphComment();
        comment.setAccountId(account.id());
        comment.setName(account.account.getFirstName() + " " + account.account.getLastName());
        comment.setCommentDesc(required(request.getCommentDesc(), "comment_desc"));
        comment.setCreateDate(BackendState.format("yyyy-MM-dd HH:mm:ss", new Date()));
        record.comments.add(comment);
        return comment;
    }

    private Object logCall(Call call) {
        CallRequest request = call.body(CallRequest.class);
        TaskRecord record = state.visibleTask(required(request.getTaskId(), "task_id"), request.getAccountId());
        if (CallModel.Call.fromCode(request.getCallCode()) == CallModel.Call.NOT_FOUND) throw new ApiError("400", "Unknown call_code " + request.getCallCode());
        record.calls.add(request);
        return null;
    }

    private Object carInsurer(Call call) {
        TaskRecord record = state.visibleTask(call.query("task_id"), call.query("acc_id"));
        if (record.carInsurer == null) {
            record.carInsurer = new CarInsurerResponse();
            record.carInsurer.setTaskId(record.task.getTaskId());
            record.carInsurer.setInfo(new GraphCarInfo());
            record.carInsurer.setDriver(new GraphCarDriver());
            record.carInsurer.setDamages(new ArrayList<>());
        }
        return record.carInsurer;
    }

    private Object saveCarInsurer(Call call) {
        CarRequest request = call.body(CarRequest.class);
        CarInsurerResponse carInsurer = request.getCarInsurer();
        if (carInsurer == null) throw new ApiError("400", "car_insurer is required");
        TaskRecord record = state.ownTask(required(carInsurer.getTaskId(), "task_id"), request.getAccountId());
        numberDamages(carInsurer.getDamages());
        record.carInsurer = carInsurer;
        return null;
    }

    /** Gives new damages (id 0) an id; the summary stays the amount that the surveyor keyed in. */
    private void numberDamages(List<GraphCarDamage> damages) {
        if (damages == null) return;
        for (GraphCarDamage damage : damages) {
            if (damage.getDamageId() == 0) damage.setDamageId(Integer.parseInt(state.newId()));
        }
    }

    private Object deleteCarDamage(Call call) {
        CarRequest request = call.body(CarRequest.class);
        String accountId = state.account(request.getAccountId()).id();
        for (TaskRecord record : state.tasks) {
            List<List<GraphCarDamage>> lists = new ArrayList<>();
            if (record.carInsurer != null && record.carInsurer.getDamages() != null) lists.add(record.carInsurer.getDamages());
            for (CarPartyResponse party : record.carParties) if (party.getDamages() != null) lists.add(party.getDamages());
            for (List<GraphCarDamage> damages : lists) {
                for (GraphCarDamage damage : damages) {
                    if (damage.getDamageId() == request.getCarDamageId()) {
                        state.ownTask(record.task.getTaskId(), accountId);
                        damages.remove(damage);
                        return null;
                    }
                }
            }
        }
        throw new ApiError("403", "No such car damage");
    }

    private Object carParties(Call call) {
        CarPartiesResponse response = new CarPartiesResponse();
        response.setCarParties(carPartyList(state.visibleTask(call.query("task_id"), call.query("acc_id"))));
        return response;
    }

    /** The list rows of the task's car parties, from each party's car information. */
    private static List<GraphCarParty> carPartyList(TaskRecord record) {
        List<GraphCarParty> list = new ArrayList<>();
        for (CarPartyResponse party : record.carParties) {
            GraphCarParty row = new GraphCarParty();
            row.setCarPartyId(party.getCarPartyId());
            if (party.getInfo() != null) {
                row.setBrand(party.getInfo().getCarBrand());
                if (party.getInfo().getModel() != null) {
                    GraphCarBrand model = new GraphCarBrand();
                    model.setId(party.getInfo().getModel().getId());
                    model.setName(party.getInfo().getModel().getName());
                    row.setModel(model);
                }
                row.setProvince(party.getInfo().getRegisProvince());
                row.setRegis(party.getInfo().getRegis());
            }
            list.add(row);
        }
        return list;
    }

    private Object saveCarParty(Call call) {
        CarRequest request = call.body(CarRequest.class);
        CarPartyResponse party = request.getCarParty();
        if (party == null) throw new ApiError("400", "car_party is required");
        TaskRecord record = state.ownTask(required(party.getTaskId(), "task_id"), request.getAccountId());
        numberDamages(party.getDamages());
        return save(record.carParties, party, CarPartyResponse::getCarPartyId, CarPartyResponse::setCarPartyId);
    }

    private Object deleteCarParty(Call call) {
        CarRequest request = call.body(CarRequest.class);
        remove(request.getAccountId(), r -> r.carParties, CarPartyResponse::getCarPartyId, required(request.getCarPartyId(), "car_party_id"), "car party");
        return null;
    }

    private Object summaryOfCase(Call call) {
        SummaryOfCaseResponse response = new SummaryOfCaseResponse();
        response.setSummaryOfCase(state.visibleTask(call.query("task_id"), call.query("acc_id")).summaryOfCase);
        return response;
    }

    private Object saveSummaryOfCase(Call call) {
        SummaryOfCaseRequest request = call.body(SummaryOfCaseRequest.class);
        GraphSummaryOfCase summary = request.getSummaryOfCase();
        if (summary == null) throw new ApiError("400", "summary_of_case is required");
        // The date and time shown on reading are the server's own texts of accident_date.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(required(summary.getAccdientDate(), "accident_date"));
            summary.setAccidentDateText(BackendState.format("dd/MM/yyyy", date));
            summary.setAccidentTimeText(BackendState.format("HH:mm", date));
        } catch (ParseException e) {
            throw new ApiError("400", "accident_date is not yyyy-MM-dd HH:mm:ss");
        }
        state.ownTask(required(summary.getTaskId(), "task_id"), request.getAccountId()).summaryOfCase = summary;
        return null;
    }

    private Object properties(Call call) {
        PropertiesResponse response = new PropertiesResponse();
        response.setProperties(state.visibleTask(call.query("task_id"), call.query("acc_id")).propertyDamages);
        return response;
    }

    private Object property(Call call) {
        PropertyResponse response = new PropertyResponse();
        response.setPropertyDamage(find(r -> r.propertyDamages, GraphPropertyDamage::getId, call.id, "property damage"));
        return response;
    }

    private Object saveProperty(Call call) {
        PropertyRequest request = call.body(PropertyRequest.class);
        GraphPropertyDamage property = request.getPropertyDamage();
        if (property == null) throw new ApiError("400", "property_damage is required");
        TaskRecord record = state.ownTask(required(property.getTaskId(), "task_id"), request.getAccountId());
        save(record.propertyDamages, property, GraphPropertyDamage::getId, GraphPropertyDamage::setId);
        return null;
    }

    private Object deleteProperty(Call call) {
        PropertyRequest request = call.body(PropertyRequest.class);
        remove(request.getAccountId(), r -> r.propertyDamages, GraphPropertyDamage::getId, required(request.getPropertyDamageId(), "property_damage_id"), "property damage");
        return null;
    }

    private Object woundeds(Call call) {
        WoundedsResponse response = new WoundedsResponse();
        response.setWoundeds(state.visibleTask(call.query("task_id"), call.query("acc_id")).woundeds);
        return response;
    }

    private Object wounded(Call call) {
        WoundedResponse response = new WoundedResponse();
        response.setWounded(find(r -> r.woundeds, GraphWounded::getId, call.id, "wounded"));
        return response;
    }

    private Object saveWounded(Call call) {
        WoundedRequest request = call.body(WoundedRequest.class);
        GraphWounded wounded = request.getWounded();
        if (wounded == null) throw new ApiError("400", "wounded is required");
        TaskRecord record = state.ownTask(required(wounded.getTaskId(), "task_id"), request.getAccountId());
        save(record.woundeds, wounded, GraphWounded::getId, GraphWounded::setId);
        return null;
    }

    private Object deleteWounded(Call call) {
        WoundedRequest request = call.body(WoundedRequest.class);
        remove(request.getAccountId(), r -> r.woundeds, GraphWounded::getId, required(request.getWoundedId(), "wounded_id"), "wounded");
        return null;
    }

    private Object charges(Call call) {
        ExpensesResponse response = new ExpensesResponse();
        response.setExpenses(state.visibleTask(call.query("task_id"), call.query("acc_id")).surveyorCharges);
        return response;
    }

    /** Saves a charge with its total worked out from quantity and unit price (a percent service's quantity is its rate in percent, rounded as the app rounds). */
    private Object saveCharge(Call call) {
        ExpensesRequest request = call.body(ExpensesRequest.class);
        GraphExpenses charge = request.getExpenses();
        if (charge == null) throw new ApiError("400", "surveyor_charge is required");
        TaskRecord record = state.ownTask(required(charge.getTaskId(), "task_id"), request.getAccountId());
        if (charge.getServiceType() == null) throw new ApiError("400", "service_type is required");
        boolean percent = false;
        for (GraphServiceType type : state.master.getServiceTypes()) {
            if (type.getId().equals(charge.getServiceType().getId())) percent = type.isCalPercent();
        }
        charge.setTotal(percent ? Math.round(charge.getQuantity() * charge.getUnitPrice() / 100) : charge.getQuantity() * charge.getUnitPrice());
        save(record.surveyorCharges, charge, GraphExpenses::getId, GraphExpenses::setId);
        ExpensesResponse response = new ExpensesResponse();
        response.setId(charge.getId());
        return response;
    }

    private Object deleteCharge(Call call) {
        ExpensesRequest request = call.body(ExpensesRequest.class);
        remove(request.getAccountId(), r -> r.surveyorCharges, GraphExpenses::getId, required(request.getId(), "surveyor_charge_id"), "surveyor charge");
        return null;
    }

    /** Saves a report record: a new one (no id) gets an id, one with an id replaces the record it names. */
    private <T> T save(List<T> list, T item, Function<T, String> id, BiConsumer<T, String> setId) {
        String wanted = id.apply(item);
        if (wanted == null || wanted.isEmpty()) {
            setId.accept(item, state.newId());
            list.add(item);
            return item;
        }
        for (int i = 0; i < list.size(); i++) {
            if (wanted.equals(id.apply(list.get(i)))) {
                list.set(i, item);
                return item;
            }
        }
        throw new ApiError("403", "No such record " + wanted);
    }

    private <T> T find(Function<TaskRecord, List<T>> list, Function<T, String> id, String wanted, String what) {
        for (TaskRecord record : state.tasks) {
            for (T item : list.apply(record)) {
                if (wanted.equals(id.apply(item))) return item;
            }
        }
        throw new ApiError("403", "No such " + what);
    }

    /** Removes a record from its task, for the task's owner only. */
    private <T> void remove(String accountId, Function<TaskRecord, List<T>> list, Function<T, String> id, String wanted, String what) {
        for (TaskRecord record : state.tasks) {
            for (T item : list.apply(record)) {
                if (wanted.equals(id.apply(item))) {
                    state.ownTask(record.task.getTaskId(), accountId);
                    list.apply(record).remove(item);
                    return;
                }
            }
        }
        throw new ApiError("403", "No such " + what);
    }
}
