// Stand-in for the reward-ad SDK's location type (the host SDK can't be had here).
package cn.sirius.nga.config;

public interface LocationProvider {
}
