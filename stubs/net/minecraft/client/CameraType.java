// Stand-in for net.minecraft.client.CameraType (Minecraft 1.20.1 / Forge 47): the three view modes.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
