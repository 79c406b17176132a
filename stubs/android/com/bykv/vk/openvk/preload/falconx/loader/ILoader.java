// Stand-in for the ad SDK's preload loader type (ILoader); only passed around here.
package com.bykv.vk.openvk.preload.falconx.loader;

public interface ILoader {
}
