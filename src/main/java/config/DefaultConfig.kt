/*
 * A class with no members; its instances carry only their type.
 */
package config

class DefaultConfig
