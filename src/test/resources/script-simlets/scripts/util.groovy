// A -scripts library function, callable from every Groovy script of the simlets.
def shout(s) { s.toString().toUpperCase() + "!" }
