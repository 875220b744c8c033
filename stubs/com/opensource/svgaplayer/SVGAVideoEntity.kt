// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the parsed animation is the tree's own unnamed.VideoEntity.
package com.opensource.svgaplayer

typealias SVGAVideoEntity = unnamed.VideoEntity
