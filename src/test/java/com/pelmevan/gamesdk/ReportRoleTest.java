/*
 * Checks that a role report passed to htSubmitData reaches the platform server with its fields,
 * and that a refused report hands the server's message to the game's fail callback. Each test logs
 * a player in first. submit blocks in await until one of the two callbacks has filled its one-slot
 * answer.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;

import com.pelmevan.gamesdk.bean.HTUserData;
import com.pelmevan.gamesdk.interfaces.UserDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportRoleTest extends SdkTestSupport {

    private String submit(String roleId) {
        HTUserData role = new HTUserData();
        role.setType(2);
        role.setRoleId(roleId);
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setRoleCreateTime("1700000000");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setVipLevel(3);
        // A one-element array lets the anonymous callback write the answer. It stays null until a
        // callback runs, which is exactly what await polls for.
        final String[] answer = new String[1];
        HTApi.getInstance().htSubmitData(role, new UserDataCallback() {
            @Override
            public void submitDataSuccess(String result) {
                answer[0] = "success";
            }

            @Override
            public void submitDataFail(String result) {
                answer[0] = "fail:" + result;
            }
        });
        // If neither callback ever runs, await fails the test with "timed out" after about 10
        // seconds instead of returning null.
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void roleReportReachesServer() {
        login("player1", "secret1");
        assertEquals("success", submit("r100"));
        assertEquals("r100", server.getRoleReports().get(0).get("role_id"));
        assertEquals("2", server.getRoleReports().get(0).get("type"));
        assertEquals("3", server.getRoleReports().get(0).get("vip_level"));
    }

    @Test
    public void refusedReportGivesServerMessage() {
        login("player1", "secret1");
        // An empty role id is refused by the server. The test's own "fail:" prefix is followed by
        // the server's text saying the role ID must not be empty.
        assertEquals("fail:角色ID不能为空", submit(""));
    }
}
