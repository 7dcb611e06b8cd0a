/*
 * Carries the app id, instance id and build version sent with a settings fetch.
 */
package app.crashsettings

class SettingsRequest(val appId: String, val instanceId: String, val buildVersion: String)
