/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

public class ControllerKeyEvent {
}
