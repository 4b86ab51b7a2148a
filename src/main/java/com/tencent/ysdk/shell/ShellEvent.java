package com.tencent.ysdk.shell;

/**
 * An event that ShellDelegate hands to the launch-gift delegate.
 */
public interface ShellEvent {
}
