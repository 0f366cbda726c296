// Stand-in for Koin 3's ParametersHolder, which Koin 2.1.6 calls DefinitionParameters.
package org.koin.core.parameter

typealias ParametersHolder = DefinitionParameters
