package com.tencent.ysdk.shell;

/**
 * The shell classes log through Logger without an import; this is libware's Logger under that
 * name.
 */
public class Logger extends com.tencent.ysdk.libware.file.Logger {
}
