// Stand-in for an R8-shortened Cronet callback type; no served release has it.
package org.chromium.net

interface c_2
