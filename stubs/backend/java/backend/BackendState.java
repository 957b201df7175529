// Stand-in for the data of the API server behind com.telvetro.claimdilibrary, which can't be had:
// loaded from the seed file backend/seed.json and kept in memory while the BackendServer runs.
// Records are the library's own Graph*/Response classes, so the seed and the answers use its keys.
package backend;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.Headers;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.graph.GraphAumphur;
import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.graph.GraphDistrict;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProcessLog;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.request.CallRequest;
import com.telvetro.claimdilibrary.request.PushRequest;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;
import com.telvetro.claimdilibrary.response.MasterDataResponse;
import com.telvetro.claimdilibrary.response.SettingResponse;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.BackendServer.GSON;

class BackendState {

    /** A surveyor: sign-in data, profile, settings, push devices, points by level type and income by kind. */
    static class Account {
        String username;
        String password;
        @SerializedName("facebook_id")
        String facebookId;
        GraphAccount account;
        SettingResponse setting;
        Map<String, PushRequest> devices = new HashMap<>();
        /** Monthly points by level type (INS, FRS), the current month first. */
        Map<String, List<GraphPoint>> points = new HashMap<>();
        /** Income by kind (ISP, CLAIM). */
        Map<String, Income> income = new HashMap<>();

        String id() {
            return account.getAccountId();
        }
    }

    static class Income {
        @SerializedName("current_month")
        String currentMonth = format("MMMM yyyy", new Date());
        List<GraphHistory> history = new ArrayList<>();
        List<GraphInComeDetail> current = new ArrayList<>();
        List<GraphInComeDetail> bonus = new ArrayList<>();
    }

    /** A task with its owner (null while open) and the report records that hang from it. */
    static class TaskRecord {
        String owner;
        @SerializedName("rejected_by")
        Set<String> rejectedBy = new HashSet<>();
        GraphTask task;
        @SerializedName("car_insurer")
        CarInsurerResponse carInsurer;
        @SerializedName("car_parties")
        List<CarPartyResponse> carParties = new ArrayList<>();
        @SerializedName("summary_of_case")
        GraphSummaryOfCase summaryOfCase;
        @SerializedName("property_damages")
        List<GraphPropertyDamage> propertyDamages = new ArrayList<>();
        List<GraphWounded> woundeds = new ArrayList<>();
        @SerializedName("surveyor_charges")
        List<GraphExpenses> surveyorCharges = new ArrayList<>();
        List<GraphComment> comments = new ArrayList<>();
        List<CallRequest> calls = new ArrayList<>();

        boolean isClaim() {
            return TaskModel.TaskType.isClaim(task.getTaskType().getId());
        }

        String process() {
            return task.getTaskProcess().getId();
        }
    }

    List<String> apps;
    /** user_key to password, for authentication/secret_key. */
    Map<String, String> clients;
    @SerializedName("min_version")
    String minVersion;
    @SerializedName("master_criteria")
    String masterCriteria;
    @SerializedName("nearby_km")
    double nearbyKm;
    List<Account> accounts;
    /** The profile and settings that a new sign-up starts from. */
    @SerializedName("signup_account")
    Account signupAccount;
    List<TaskRecord> tasks;
    MasterDataResponse master;
    Map<String, List<GraphAumphur>> amphurs;
    Map<String, List<GraphDistrict>> districts;
    List<GraphTemplateNaResults> templates;
    @SerializedName("template_texts")
    Map<String, String> templateTexts;
    List<GraphAnnouncement> announcements;
    Map<String, List<GraphLevel>> levels;

    transient Set<String> secretKeys = new HashSet<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient String fileUrl;
    private transient long nextId = 70000;

    static BackendState load(int mqttPort) throws IOException {
        BackendState state;
        try (InputStream in = BackendState.class.getResourceAsStream("/backend/seed.json")) {
            state = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), BackendState.class);
        }
        state.secretKeys = new HashSet<>();
        state.files = new HashMap<>();
        state.nextId = 70000;
        if (mqttPort > 0) state.master.getMqtt().setPort(mqttPort);
        byte[] picture;
        try (InputStream in = BackendState.class.getResourceAsStream("/backend/picture.jpg")) {
            picture = in.readAllBytes();
        }
        for (TaskRecord record : state.tasks) {
            if (record.task.getGraphTaskImages() == null) record.task.setGraphTaskImages(new ArrayList<>());
            for (GraphTaskImage image : record.task.getGraphTaskImages()) state.files.put(String.valueOf(image.getId()), picture);
        }
        // Each sketch image a solid colour of its own; road layouts pale, so the symbols show on them.
        List<GraphSketchImage> sketches = state.master.getSketchImages();
        for (int i = 0; i < sketches.size(); i++) {
            boolean road = "road".equals(sketches.get(i).getGroupName());
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, Color.HSBtoRGB((float) i / sketches.size(), road ? 0.35f : 0.8f, road ? 1f : 0.7f));
            image.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            state.files.put("sketch-" + sketches.get(i).getId(), png.toByteArray());
        }
        return state;
    }

    /** Points the seeded pictures, sketch symbols and announcements at the server's own files and news pages. */
    void serveFrom(String rootUrl) {
        fileUrl = rootUrl + "files/";
        for (GraphSketchImage image : master.getSketchImages()) {
            image.setImageUrl(fileUrl + "sketch-" + image.getId());
            image.setImageUrlCover(fileUrl + "sketch-" + image.getId());
        }
        for (TaskRecord record : tasks) {
            for (GraphTaskImage image : record.task.getGraphTaskImages()) image.setPath(fileUrl + image.getId());
        }
        for (GraphAnnouncement news : announcements) news.setContentUrl(rootUrl + "news/" + news.getId());
    }

    /** Checks the app_key and secret_key headers: an unknown app answers "403", a missing or unknown secret key "401". */
    void authorize(String path, Headers headers) {
        if (!apps.contains(headers.getFirst("app_key"))) throw new BackendServer.ApiError("403", "Unknown app_key");
        if (path.equals("authentication/secret_key")) return;
        String secretKey = headers.getFirst("secret_key");
        if (secretKey == null || !secretKeys.contains(secretKey)) throw new BackendServer.ApiError("401", "The secret key has expired");
    }

    String newSecretKey() {
        String key = UUID.randomUUID().toString();
        secretKeys.add(key);
        return key;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    Account account(String accountId) {
        for (Account account : accounts) {
            if (account.id().equals(accountId)) return account;
        }
        throw new BackendServer.ApiError("403", "No such account");
    }

    TaskRecord task(String taskId) {
        for (TaskRecord record : tasks) {
            if (record.task.getTaskId().equals(taskId)) return record;
        }
        throw new BackendServer.ApiError("403", "No such task");
    }

    /** A task that the account may see: open to all, or its own. */
    TaskRecord visibleTask(String taskId, String accountId) {
        TaskRecord record = task(taskId);
        if (record.owner != null && !record.owner.equals(account(accountId).id())) throw new BackendServer.ApiError("403", "The task belongs to another surveyor");
        return record;
    }

    /** A task that the account works: only its owner may change it. */
    TaskRecord ownTask(String taskId, String accountId) {
        TaskRecord record = task(taskId);
        if (!account(accountId).id().equals(record.owner)) throw new BackendServer.ApiError("403", "The task belongs to another surveyor");
        return record;
    }

    /** Moves the task to a process code, stamps the update date and logs who moved it. */
    void move(TaskRecord record, String code, Account by) {
        GraphTaskProgress progress = new GraphTaskProgress();
        progress.setId(code);
        progress.setName(TaskModel.TaskProcessEnum.fromCode(code).name());
        for (BaseLookupGraph status : master.getStatuses()) {
            if (status.getId().equals(code)) progress.setName(status.getName());
        }
        Date now = new Date();
        GraphTask task = record.task;
        task.setTaskProcess(progress);
        task.setAssigend(record.owner != null);
        task.setUpdateDateTime(format("yyyy-MM-dd HH:mm:ss", now));
        task.setUpdateDate(format("dd/MM/yyyy", now));
        task.setUpdateTime(format("HH:mm", now));
        GraphTaskProcessLog log = new GraphTaskProcessLog();
        log.setId(newId());
        log.setCreateBy(by.account.getFirstName() + " " + by.account.getLastName());
        log.setCreateDate(task.getUpdateDate());
        log.setCreateTime(task.getUpdateTime());
        log.setTaskProcess(progress);
        if (task.getTaskProcessLog() == null) task.setTaskProcessLog(new ArrayList<>());
        task.getTaskProcessLog().add(0, log);
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in meters. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page of a list: page numbers start at 1 (0 counts as 1), a missing size means 20. */
    static class Page<T> {
        final List<T> items;
        final int next, previous, size, total;

        Page(List<T> all, String pageIndex, String pageSize) {
            int page = Math.max(1, number(pageIndex, 1));
            size = number(pageSize, 0) > 0 ? number(pageSize, 0) : 20;
            total = all.size();
            int from = Math.min(total, (page - 1) * size), to = Math.min(total, from + size);
            items = new ArrayList<>(all.subList(from, to));
            next = to < total ? page + 1 : 0;
            previous = page - 1;
        }
    }
}
