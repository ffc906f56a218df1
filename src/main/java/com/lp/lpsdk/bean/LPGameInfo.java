package com.lp.lpsdk.bean;

/**
 * The game role, handed in by the game after its role login.
 */
public class LPGameInfo {
    private static String serverCode;
    private static String roleId;
    private static String level;
    private static String roleName;

    public static String getServerCode() {
        return serverCode;
    }

    public static void setServerCode(String serverCode) {
        LPGameInfo.serverCode = serverCode;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        LPGameInfo.roleId = roleId;
    }

    public static String getLevel() {
        return level;
    }

    public static void setLevel(String level) {
        LPGameInfo.level = level;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        LPGameInfo.roleName = roleName;
    }
}
