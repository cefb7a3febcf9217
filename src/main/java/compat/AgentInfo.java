/*
 * Empty interface, named by its class when a provider is requested from a container.
 */
package compat;

public interface AgentInfo {
}
