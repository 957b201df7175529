// Stand-in for the API server behind com.telvetro.claimdilibrary, which can't be had: its
// authentication, user, setting, push, master-data, announcement, income and point endpoints,
// each answered from BackendState and the request.
package backend;

import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.telvetro.claimdilibrary.model.PointModel;
import com.telvetro.claimdilibrary.request.AccountRequest;
import com.telvetro.claimdilibrary.request.AnnouncementRequest;
import com.telvetro.claimdilibrary.request.InComeDetailRequest;
import com.telvetro.claimdilibrary.request.InComeRequest;
import com.telvetro.claimdilibrary.request.MasterDataRequest;
import com.telvetro.claimdilibrary.request.PointRequest;
import com.telvetro.claimdilibrary.request.PushRequest;
import com.telvetro.claimdilibrary.request.SettingRequest;
import com.telvetro.claimdilibrary.request.SignOutRequest;
import com.telvetro.claimdilibrary.response.AccountResponse;
import com.telvetro.claimdilibrary.response.AnnouncementResponse;
import com.telvetro.claimdilibrary.response.InComeDetailResponse;
import com.telvetro.claimdilibrary.response.InComeResponse;
import com.telvetro.claimdilibrary.response.MasterDataResponse;
import com.telvetro.claimdilibrary.response.PointResponse;
import com.telvetro.claimdilibrary.response.SecretKeyResponse;
import com.telvetro.claimdilibrary.response.TemplateResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendState.Account;
import backend.BackendState.Income;
import backend.BackendState.Page;

import static backend.BackendServer.GSON;
import static backend.BackendServer.required;

class AccountApi {

    private final BackendState state;

    AccountApi(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.route("GET authentication/secret_key", this::secretKey);
        server.route("POST user/signin", this::signIn);
        server.route("POST user/signin_by_facebook", this::signInByFacebook);
        server.route("POST user/signup", this::signUp);
        server.route("POST user/signup_by_facebook", this::signUp);
        server.route("GET user/*", call -> accountResponse(state.account(call.id)));
        server.route("POST user/Subscribe", this::subscribe);
        server.route("POST user/signout", this::signOut);
        server.route("GET user/setting/*", call -> state.account(call.id).setting);
        server.route("POST user/setting", this::updateSetting);
        server.route("POST user/income/details", call -> income(call, "ISP"));
        server.route("POST user/income/details_claim", call -> income(call, "CLAIM"));
        server.route("POST user/income/current/details", call -> incomeDetails(call, "ISP"));
        server.route("POST user/income/current/details_claim", call -> incomeDetails(call, "CLAIM"));
        server.route("POST master/sync", this::syncMaster);
        server.route("GET master/amphurByProvinceCode/*", this::amphurs);
        server.route("GET master/districtByAmphurCode/*", this::districts);
        server.route("GET master/templateNaResults", this::templates);
        server.route("POST announcement/list", call -> announcements(call, false));
        server.route("POST announcement/list_active", call -> announcements(call, true));
        server.route("GET surveyorpoint/current_point_of_month", this::currentPoint);
        server.route("GET surveyorpoint/level_of_member", this::levels);
        server.route("GET surveyorpoint/current_ranking_of_month", this::ranking);
        server.route("POST surveyorpoint/history_point_of_month", this::pointHistory);
    }

    /** Issues a secret key for the user_key and password headers (never "401", which would make the library ask again). */
    private Object secretKey(Call call) {
        String password = state.clients.get(call.headers.getFirst("user_key"));
        if (password == null || !password.equals(call.headers.getFirst("password"))) throw new ApiError("403", "Wrong user key or password");
        SecretKeyResponse response = new SecretKeyResponse();
        response.setSecretKey(state.newSecretKey());
        return response;
    }

    private Object signIn(Call call) {
        AccountRequest request = call.body(AccountRequest.class);
        required(request.getUsername(), "username");
        required(request.getPassword(), "password");
        for (Account account : state.accounts) {
            if (request.getUsername().equals(account.username) && request.getPassword().equals(account.password)) {
                AccountResponse response = new AccountResponse();
                response.setAccountId(account.id());
                return response;
            }
        }
        throw new ApiError("400", "Wrong username or password");
    }

    private Object signInByFacebook(Call call) {
        String facebookId = required(call.body(AccountRequest.class).getFacebookId(), "facebook_id");
        for (Account account : state.accounts) {
            if (facebookId.equals(account.facebookId)) {
                AccountResponse response = new AccountResponse();
                response.setAccountId(account.id());
                return response;
            }
        }
        throw new ApiError("403", "No account is linked to this Facebook id");
    }

    /** Signs up with username and password, or (signup_by_facebook) with a Facebook id; either must be new. */
    private Object signUp(Call call) {
        AccountRequest request = call.body(AccountRequest.class);
        boolean facebook = call.id.equals("signup_by_facebook");
        if (facebook) {
            required(request.getFacebookId(), "facebook_id");
        } else {
            required(request.getUsername(), "username");
            required(request.getPassword(), "password");
        }
        for (Account account : state.accounts) {
            if (facebook ? request.getFacebookId().equals(account.facebookId) : request.getUsername().equals(account.username)) {
                throw new ApiError("400", facebook ? "This Facebook id already has an account" : "This username is taken");
            }
        }
        Account account = GSON.fromJson(GSON.toJson(state.signupAccount), Account.class);
        account.username = request.getUsername();
        account.password = request.getPassword();
        account.facebookId = request.getFacebookId();
        account.account.setAccountId(state.newId());
        account.account.setFirstName(facebook ? "Facebook" : request.getUsername());
        account.account.setFullName(account.account.getFirstName());
        state.accounts.add(account);
        AccountResponse response = new AccountResponse();
        response.setAccountId(account.id());
        return response;
    }

    private AccountResponse accountResponse(Account account) {
        AccountResponse response = new AccountResponse();
        response.setAccountId(account.id());
        response.setAccount(account.account);
        return response;
    }

    private Object subscribe(Call call) {
        PushRequest request = call.body(PushRequest.class);
        state.account(request.getAccountId()).devices.put(required(request.getToken(), "token"), request);
        return null;
    }

    private Object signOut(Call call) {
        SignOutRequest request = call.body(SignOutRequest.class);
        Account account = state.account(request.getAccountId());
        if (request.getToken() != null) account.devices.remove(request.getToken());
        account.setting.setAvailable(false);
        return null;
    }

    private Object updateSetting(Call call) {
        SettingRequest request = call.body(SettingRequest.class);
        Account account = state.account(request.getAccountId());
        account.setting.setAvailable(request.isAvailable());
        account.setting.setAutoAccept(request.isAutoAccept());
        return null;
    }

    /** Income history of one kind (ISP or CLAIM) by page, with this month's totals from its detail rows. */
    private Object income(Call call, String kind) {
        InComeRequest request = call.body(InComeRequest.class);
        Income income = income(request.getAccountId(), kind);
        Page<GraphHistory> page = new Page<>(income.history, request.getPageIndex(), request.getPageSize());
        if (page.items.isEmpty()) call.message = "Data not found";
        InComeResponse response = new InComeResponse();
        response.setHistorys(page.items);
        response.setCurrentIncome(String.valueOf(sum(income.current)));
        response.setCurrentBonus(String.valueOf(sum(income.bonus)));
        response.setCurrentJob(String.valueOf(income.current.size()));
        response.setCurrentMonth(income.currentMonth);
        response.setNextPage(page.next);
        response.setPreviousPage(page.previous);
        response.setPageSize(page.size);
        response.setTotalRecord(page.total);
        return response;
    }

    private Object incomeDetails(Call call, String kind) {
        InComeDetailRequest request = call.body(InComeDetailRequest.class);
        Income income = income(request.getAccountId(), kind);
        InComeDetailResponse response = new InComeDetailResponse();
        response.setInComeDetailList(request.getIsBonus() ? income.bonus : income.current);
        if (response.getInComeDetailList().isEmpty()) call.message = "Data not found";
        return response;
    }

    private Income income(String accountId, String kind) {
        Income income = state.account(accountId).income.get(kind);
        return income != null ? income : new Income();
    }

    private static double sum(List<GraphInComeDetail> details) {
        double sum = 0;
        for (GraphInComeDetail detail : details) sum += Double.parseDouble(detail.getPrice());
        return sum;
    }

    /** The whole master data, or only what changes (MQTT, popup) when the caller already holds the current criteria; "409" for an old app that sends its version. */
    private Object syncMaster(Call call) {
        MasterDataRequest request = call.body(MasterDataRequest.class);
        if (request.getVersion() != null && compareVersions(request.getVersion(), state.minVersion) < 0) {
            throw new ApiError("409", "Please update the application to version " + state.minVersion + " or later");
        }
        state.master.setCriteria(state.masterCriteria);
        if (!state.masterCriteria.equals(request.getCriteria())) return state.master;
        MasterDataResponse response = new MasterDataResponse();
        response.setCriteria(state.masterCriteria);
        response.setMqtt(state.master.getMqtt());
        response.setPopupRecommend(state.master.getPopupRecommend());
        return response;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = BackendState.number(i < x.length ? x[i] : "0", 0) - BackendState.number(i < y.length ? y[i] : "0", 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    private Object amphurs(Call call) {
        MasterDataResponse response = new MasterDataResponse();
        response.setAumphurs(state.amphurs.get(call.id));
        if (response.getAumphurs() == null) throw new ApiError("403", "No such province");
        return response;
    }

    private Object districts(Call call) {
        MasterDataResponse response = new MasterDataResponse();
        response.setDistrict(state.districts.get(call.id));
        if (response.getDistrict() == null) throw new ApiError("403", "No such amphur");
        return response;
    }

    private Object templates(Call call) {
        TemplateResponse response = new TemplateResponse();
        response.setTemplateNaResult(state.templates);
        return response;
    }

    /** Announcements by page, or all of them at once (list_active), for a known account. */
    private Object announcements(Call call, boolean all) {
        AnnouncementRequest request = call.body(AnnouncementRequest.class);
        state.account(request.getAccountId());
        Page<GraphAnnouncement> page = all ? new Page<>(state.announcements, "1", String.valueOf(Math.max(1, state.announcements.size())))
                : new Page<>(state.announcements, request.getPageIndex(), request.getPageSize());
        AnnouncementResponse response = new AnnouncementResponse();
        response.setAnouncements(page.items);
        response.setNextPage(page.next);
        response.setPreviousPage(page.previous);
        response.setPageSize(page.size);
        response.setTotalRecord(page.total);
        return response;
    }

    private Object currentPoint(Call call) {
        List<GraphPoint> points = points(call.query("acc_id"), call.query("level_type"));
        if (points.isEmpty()) throw new ApiError("403", "No points this month");
        return GSON.fromJson(GSON.toJsonTree(withLevel(points.get(0), call.query("level_type"))), PointResponse.class);
    }

    private Object levels(Call call) {
        state.account(call.query("acc_id"));
        PointResponse response = new PointResponse();
        response.setLevelOfMembers(levels(call.query("level_type")));
        return response;
    }

    /** This month's ranking of every surveyor with points of the level type, the caller highlighted. */
    private Object ranking(Call call) {
        String accountId = state.account(call.query("acc_id")).id();
        String levelType = levelType(call.query("level_type"));
        List<GraphRaking> rakings = new ArrayList<>();
        for (Account account : state.accounts) {
            List<GraphPoint> points = account.points.get(levelType);
            if (points == null || points.isEmpty()) continue;
            GraphRaking raking = new GraphRaking();
            raking.setAccId(account.id());
            raking.setMemberName(account.account.getFirstName() + " " + account.account.getLastName());
            raking.setPointTotal(points.get(0).getPointTotal());
            raking.setRating(points.get(0).getRatio());
            raking.setLevelOfMember(level(levelType, points.get(0).getPointTotal()));
            raking.setIsHilight(account.id().equals(accountId));
            rakings.add(raking);
        }
        rakings.sort(Comparator.comparingDouble(GraphRaking::getPointTotal).reversed());
        for (int i = 0; i < rakings.size(); i++) rakings.get(i).setRankingNo(String.valueOf(i + 1));
        PointResponse response = new PointResponse();
        response.setRakings(rakings);
        return response;
    }

    private Object pointHistory(Call call) {
        PointRequest request = call.body(PointRequest.class);
        List<GraphPoint> points = new ArrayList<>();
        for (GraphPoint point : points(request.getAccountId(), request.getLevelType())) points.add(withLevel(point, request.getLevelType()));
        Page<GraphPoint> page = new Page<>(points, request.getPageIndex(), request.getPageSize());
        PointResponse response = new PointResponse();
        response.setPointOfMonth(page.items);
        response.setNextPage(page.next);
        response.setPreviousPage(page.previous);
        response.setPageSize(page.size);
        response.setTotalRecord(page.total);
        return response;
    }

    private List<GraphPoint> points(String accountId, String levelType) {
        List<GraphPoint> points = state.account(accountId).points.get(levelType(levelType));
        return points != null ? points : new ArrayList<>();
    }

    private GraphPoint withLevel(GraphPoint point, String levelType) {
        point.setLevelOfMember(level(levelType(levelType), point.getPointTotal()));
        return point;
    }

    /** The member level whose point range holds the total. */
    private GraphLevel level(String levelType, double pointTotal) {
        GraphLevel found = null;
        for (GraphLevel level : levels(levelType)) {
            if (pointTotal >= level.getMinPoint()) found = level;
        }
        return found;
    }

    private List<GraphLevel> levels(String levelType) {
        return state.levels.get(levelType(levelType));
    }

    private static String levelType(String levelType) {
        PointModel.PointLevelType type = PointModel.PointLevelType.fromCode(required(levelType, "level_type"));
        if (type == PointModel.PointLevelType.NOT_FOUND) throw new ApiError("400", "Unknown level_type " + levelType);
        return type.name();
    }
}
