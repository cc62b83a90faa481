/*
 * Empty package-private class with no fields or methods.
 */
package com.solberix.agentpos;

class Placeholder {}
