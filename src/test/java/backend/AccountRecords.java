package backend;

import com.telvetro.claimdilibrary.request.PushRequest;
import com.telvetro.claimdilibrary.response.SettingResponse;

import java.lang.reflect.Field;
import java.util.Map;

/** What the backend replacement keeps for one surveyor, read in-process so that tests can check the app's effect. */
public class AccountRecords {

    private final BackendState.Account account;

    public AccountRecords(BackendServer server, String accountId) throws ReflectiveOperationException {
        Field field = BackendServer.class.getDeclaredField("state");
        field.setAccessible(true);
        account = ((BackendState) field.get(server)).account(accountId);
    }

    public SettingResponse setting() {
        return account.setting;
    }

    /** The push tokens the surveyor's devices subscribed with (user/Subscribe), until user/signout. */
    public Map<String, PushRequest> devices() {
        return account.devices;
    }
}
