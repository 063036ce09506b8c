/*
 * Gives the KeyboardSetting screen a second name in this package.
 */
package com.teltator.japanesekeyboard.Keyboard

typealias ImePreferences = com.teltator.japanesekeyboard.Activitys.KeyboardSetting
