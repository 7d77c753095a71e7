/*
 * Holds one scene name with its sync key string, matching the two columns of the System_Sync table
 * that SyncOpenHelper creates.
 */
package com.zenvovio.rpsdk.db.po;

public class SystemSyncPO {
	
	private String scene;

    private String synckey;

    public SystemSyncPO(){}

    /**
     * Leaves synckey null.
     */
    public SystemSyncPO(String scene)
    {
        this.scene = scene;
    }

    public SystemSyncPO(String scene, String synckey)
    {
        this.scene = scene;
        this.synckey = synckey;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSynckey() {
        return synckey;
    }

    public void setSynckey(String synckey) {
        this.synckey = synckey;
    }
}
