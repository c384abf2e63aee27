/*
 * Declares a class whose body is empty: no fields or methods.
 */
package com.gallatia.casino.slot.tounament.task;

public class Re_EnterRoomTask {

}
