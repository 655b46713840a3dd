/*
 * Three voice genders, each carrying the display text shown for it; UNSPECIFIED displays as
 * "Neutral". getEntries exposes the constants in declaration order.
 */
package com.velvirel.text2speech.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoiceGender {
    FEMALE("Female"),
    MALE("Male"),
    UNSPECIFIED("Neutral");
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String label;
    
    VoiceGender(java.lang.String label) {
        this.label = label;
    }
    
    public static EnumEntries getEntries() {
        return entries;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getLabel() {
        return label;
    }
}
