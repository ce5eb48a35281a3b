// Stand-in for Agora RTC 4.x (served, but native only): extra options of a client role (none used here); see README.
package io.agora.rtc2;

public class ClientRoleOptions {
}
