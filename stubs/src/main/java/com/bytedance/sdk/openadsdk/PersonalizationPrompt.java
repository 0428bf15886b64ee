// Stand-in for the Pangle/CSJ ad SDK's PersonalizationPrompt (the stand-in gives none).
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
