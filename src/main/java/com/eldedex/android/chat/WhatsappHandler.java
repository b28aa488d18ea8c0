package com.eldedex.android.chat;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotEnabledEvent;

import java.util.List;

/**
 * WhatsApp screens. An open chat posts a WhatsappEvent with the contact's name, once per chat; the
 * sticker panel then shares into WhatsApp, whose contact picker gets the same contact picked.
 */
public class WhatsappHandler implements EventHandler {

    /**
     * Contact of the chat the sticker panel was opened for.
     */
    public static String targetContact;
    /**
     * Set once the open chat has had its event (or the user closed the mascot in it); cleared when
     * a screen without a chat shows.
     */
    public static boolean inConversation = false;
    /**
     * Set while a shared sticker waits for WhatsApp's contact picker.
     */
    public static boolean searchActive = false;

    private VoodooService service;

    public static void reset() {
        searchActive = false;
    }

    private AccessibilityNodeInfo findRoot(AccessibilityNodeInfo node) {
        while (node != null && node.getParent() != null) {
            node = node.getParent();
        }
        return node;
    }

    /**
     * Clicks the row of targetContact in the contact picker. Returns false while it is not on
     * screen.
     */
    private boolean pickTargetContact(AccessibilityNodeInfo root) {
        for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByViewId("com.whatsapp:id/contactpicker_row_name")) {
            if (node.getText() == null || !node.getText().toString().equals(targetContact)) {
                continue;
            }
            while (node != null && !node.isClickable()) {
                node = node.getParent();
            }
            if (node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                searchActive = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = findRoot(event.getSource());
        if (root == null) {
            return false;
        }
        if (searchActive) {
            return pickTargetContact(root);
        }
        List<AccessibilityNodeInfo> titles = root.findAccessibilityNodeInfosByViewId("com.whatsapp:id/conversation_contact_name");
        if (titles.isEmpty() || TextUtils.isEmpty(titles.get(0).getText())) {
            if (inConversation) {
                inConversation = false;
                VoodooService.bus.post(new MascotEnabledEvent());
            }
            return false;
        }
        String name = titles.get(0).getText().toString();
        if (inConversation && name.equals(targetContact)) {
            return true;
        }
        inConversation = true;
        targetContact = name;
        EventModel.WhatsappEvent whatsappEvent = new EventModel.WhatsappEvent();
        whatsappEvent.name = name;
        VoodooService.bus.post(whatsappEvent);
        return true;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
